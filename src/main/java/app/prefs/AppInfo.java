/*
 * Holds one app entry for a selectable list: display name, package name, icon, a fixed flag and a
 * mutable selected state. Selection changes either set selected in place or make a copy through
 * withSelected.
 */
package app.prefs;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public final String name;
    public final String packageName;
    public final Drawable icon;
    public final boolean flagged;
    public boolean selected;
    public AppInfo(String name, String packageName, Drawable icon, boolean flagged, boolean selected) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.flagged = flagged;
        this.selected = selected;
    }
    /**
     * A null argument keeps the current selection, so the copy then matches this entry.
     */
    public final AppInfo withSelected(Boolean enabled) {
        boolean newSelected = enabled != null ? enabled : selected;
        return new AppInfo(name, packageName, icon, flagged, newSelected);
    }
    @Override
    public final String toString() {
        boolean selected = this.selected;
        return "AppInfo(" + name + " = " + selected + ")";
    }
}
