package X;

import java.util.Comparator;

import app.prefs.AppInfo;

/** Orders apps by name, ignoring case. */
public final class l_2 implements Comparator {
    public final int kind;

    public l_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return ((AppInfo) first).name.compareToIgnoreCase(((AppInfo) second).name);
    }
}
