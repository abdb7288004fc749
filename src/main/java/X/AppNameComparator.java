package X;

import java.util.Comparator;

import app.prefs.AppInfo;

/** Orders apps by name, ignoring case. */
public final class AppNameComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return ((AppInfo) first).name.compareToIgnoreCase(((AppInfo) second).name);
    }
}
