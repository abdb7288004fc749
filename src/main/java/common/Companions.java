package common;

import android.content.Context;

import ru.welbelix.bravitor.utils.prefs.MultiprocessPreferences;

public final class Companions {

    private Companions() {
    }

    /** The context through which a hooked process reaches the settings provider, or null. */
    public static Context getPrefsContext(Context context) {
        return context.getPackageManager().resolveContentProvider(MultiprocessPreferences.AUTHORITY, 0) != null ? context : null;
    }
}
