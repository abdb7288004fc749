/*
 * Holds a process-wide list of two PrefBackend instances and routes settings through them. Writes
 * go to every backend in list order, so either store can serve a later read. Reads on the app side
 * (the FromActivity methods and getIntSetting) use only the first backend and need no setup. Reads
 * in the hooked process first call initBackends, which checks once which backends work there, and
 * then use the first backend still flagged available. The static list and the initialized flag are
 * the only shared state.
 */
package app.prefs2;

import common.Companions;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;

import de.robv.android.xposed.XSharedPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.welbelix.bravitor.ui.MainActivity;
import ru.welbelix.bravitor.utils.prefs.MultiprocessPreferences;

public final class PrefsHelper {
    /**
     * Flips to true on the first initBackends call and is never reset, so availability is decided
     * once, using the context passed to that first call.
     */
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Read it through getBackends, which fills it on first use.
     */
    public static final ArrayList backends = new ArrayList();

    public static synchronized ArrayList getBackends() {
        // The list is filled once, with type 0 first and type 1 second. The method holds the
        // class lock, so no thread sees the list while another is filling it. The order matters:
        // getFirstBackend returns type 0, and findEnabledBackend prefers it.
        ArrayList arrayList = backends;
        if (arrayList.isEmpty()) {
            arrayList.add(new PrefBackend(0));
            arrayList.add(new PrefBackend(1));
        }
        return arrayList;
    }

    // Checks once which backends can be read from the hooked process
    public static void initBackends(Context context) {
        // compareAndSet lets exactly one caller run the checks; every later call, from any thread,
        // returns without touching the flags.
        if (initialized.compareAndSet(false, true)) {
            Iterator it = getBackends().iterator();
            while (it.hasNext()) {
                PrefBackend prefBackend = (PrefBackend) it.next();
                switch (prefBackend.type) {
                    case 0:
                        AtomicBoolean available = prefBackend.available;
                        Intrinsics.checkNotNullParameter(context, "hookedContext");
                        try {
                            // Type 0 counts as usable when Companions.getPrefsContext yields a
                            // context; a null result or a thrown error marks it unusable.
                            available.set(Companions.getPrefsContext(context) != null);
                        } catch (Throwable th) {
                            available.set(false);
                        }
                        break;
                    default:
                        Intrinsics.checkNotNullParameter(context, "hookedContext");
                        File file = PrefBackend.getHookedPrefs().getFile();
                        Intrinsics.checkNotNullExpressionValue(file, "getHookedSharedPrefs().file");
                        String absolutePath = file.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
                        // Type 1 is usable only when the XSharedPreferences file path begins with
                        // "/data/misc/"; any other path marks it unavailable.
                        boolean underDataMisc = absolutePath.startsWith("/data/misc/");
                        prefBackend.available.set(underDataMisc);
                        break;
                }
            }
        }
    }

    /**
     * Walks the list in order and returns the first backend whose flag is set, or null when none
     * is. Both switch branches apply the same test. For example, with type 0 unavailable and type
     * 1 available, the loop skips the first entry and returns type 1.
     */
    public static PrefBackend findEnabledBackend() {
        Object obj;
        Iterator it = getBackends().iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            PrefBackend prefBackend = (PrefBackend) obj;
            boolean enabled = false;
            switch (prefBackend.type) {
                case 0:
                    if (prefBackend.available.get()) {
                        enabled = true;
                    }
                    break;
                default:
                    if (prefBackend.available.get()) {
                        enabled = true;
                    }
                    break;
            }
            if (enabled) {
                break;
            }
        }
        return (PrefBackend) obj;
    }

    /**
     * Returns list.get(0), which is the type 0 backend given the fill order in getBackends.
     */
    public static final PrefBackend getFirstBackend() {
        ArrayList list = getBackends();
        Intrinsics.checkNotNullParameter(list, "<this>");
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return (PrefBackend) list.get(0);
    }

    /**
     * Performs the same writes as PrefBackend.putInt for each backend in turn. A throw from the
     * provider insert does not stop the file write that follows.
     */
    public static void putIntSetting(int value, Context context, String key) {
        Iterator it = getBackends().iterator();
        while (it.hasNext()) {
            PrefBackend prefBackend = (PrefBackend) it.next();
            try {
                switch (prefBackend.type) {
                    case 0:
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(key, Integer.valueOf(value));
                        context.getContentResolver().insert(MultiprocessPreferences.buildUri(context, "key", "type"), contentValues);
                        break;
                    default:
                        SharedPreferences sharedPrefs = PrefBackend.getSharedPrefs(context);
                        if (sharedPrefs != null) {
                            SharedPreferences.Editor edit = sharedPrefs.edit();
                            if (edit != null) {
                                SharedPreferences.Editor putInt = edit.putInt(key, value);
                                if (putInt != null) {
                                    putInt.commit();
                                    break;
                                }
                            }
                        }
                        break;
                }
            } catch (Throwable th) {
                // a failing backend is skipped
            }
        }
    }

    /**
     * Reads only the first backend, using the "integer" segment, and returns 0 for a null cursor,
     * an empty result, an unopenable file or any thrown error. A stored 0 therefore reads the same
     * as a missing key.
     */
    public static int getIntSetting(ContextWrapper contextWrapper, String key) {
        try {
            PrefBackend firstBackend = getFirstBackend();
            switch (firstBackend.type) {
                case 0:
                    Cursor query = contextWrapper.getContentResolver().query(MultiprocessPreferences.buildUri(contextWrapper, key, "integer"), null, null, null, null);
                    if (query == null) {
                        return 0;
                    }
                    int value = query.moveToFirst() ? query.getInt(0) : 0;
                    query.close();
                    return value;
                default:
                    SharedPreferences sharedPrefs = PrefBackend.getSharedPrefs(contextWrapper);
                    if (sharedPrefs != null) {
                        return sharedPrefs.getInt(key, 0);
                    }
                    return 0;
            }
        } catch (Throwable th) {
            return 0;
        }
    }

    /**
     * Writes the flag to both stores in list order, with the same per-backend steps as
     * PrefBackend.putBoolean.
     */
    public static void putBooleanSetting(Context context, String key, boolean value) {
        Iterator it = getBackends().iterator();
        while (it.hasNext()) {
            PrefBackend prefBackend = (PrefBackend) it.next();
            try {
                switch (prefBackend.type) {
                    case 0:
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(key, Boolean.valueOf(value));
                        context.getContentResolver().insert(MultiprocessPreferences.buildUri(context, "key", "type"), contentValues);
                        break;
                    default:
                        SharedPreferences sharedPrefs = PrefBackend.getSharedPrefs(context);
                        if (sharedPrefs != null) {
                            SharedPreferences.Editor edit = sharedPrefs.edit();
                            if (edit != null) {
                                SharedPreferences.Editor putBoolean = edit.putBoolean(key, value);
                                if (putBoolean != null) {
                                    putBoolean.commit();
                                    break;
                                }
                            }
                        }
                        break;
                }
            } catch (Throwable th) {
                // a failing backend is skipped
            }
        }
    }

    /**
     * Reads with the activity as context and skips initBackends, so the first backend is used
     * whether or not it would pass the availability check.
     */
    public static boolean getBooleanFromActivity(MainActivity mainActivity, String key, boolean value) {
        try {
            // Any failure while reading the first backend falls back to the caller's default value.
            Boolean stored = Boolean.valueOf(getFirstBackend().getBoolean(mainActivity, key, value));
            if (stored != null) {
                return stored.booleanValue();
            }
        } catch (Throwable th) {
        }
        return value;
    }

    public static boolean getBooleanSetting(Context context, String key, boolean value) {
        // initBackends must run before enabledBackend. Otherwise every flag is still true and
        // type 0 is picked without being checked.
        initBackends(context);
        PrefBackend enabledBackend = findEnabledBackend();
        if (enabledBackend == null) {
            return value;
        }
        switch (enabledBackend.type) {
            case 0:
                try {
                    // Type 0 queries through the context from getPrefsContext rather than the
                    // caller's context. A null context or a thrown error yields value.
                    Context prefsContext = Companions.getPrefsContext(context);
                    if (prefsContext != null) {
                        return enabledBackend.getBoolean(prefsContext, key, value);
                    }
                } catch (Throwable th) {
                }
                return value;
            default:
                // Type 1 reads the file through XSharedPreferences. No try block surrounds this
                // call, so an exception here reaches the caller.
                return PrefBackend.getHookedPrefs().getBoolean(key, value);
        }
    }

    /**
     * Returns "" when the first backend's read throws, including the null-column case in
     * PrefBackend.getString.
     */
    public static String getStringFromActivity(MainActivity mainActivity, String key) {
        try {
            String value = getFirstBackend().getString(mainActivity, key);
            if (value != null) {
                return value;
            }
        } catch (Throwable th) {
        }
        return "";
    }

    /**
     * Sends value to every backend in order, with the same insert-then-commit pattern as the other
     * put methods.
     */
    public static void putStringSetting(Context context, String key, String value) {
        Iterator it = getBackends().iterator();
        while (it.hasNext()) {
            PrefBackend prefBackend = (PrefBackend) it.next();
            try {
                switch (prefBackend.type) {
                    case 0:
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(key, value);
                        context.getContentResolver().insert(MultiprocessPreferences.buildUri(context, "key", "type"), contentValues);
                        break;
                    default:
                        SharedPreferences sharedPrefs = PrefBackend.getSharedPrefs(context);
                        if (sharedPrefs != null) {
                            SharedPreferences.Editor edit = sharedPrefs.edit();
                            if (edit != null) {
                                SharedPreferences.Editor putString = edit.putString(key, value);
                                if (putString != null) {
                                    putString.commit();
                                    break;
                                }
                            }
                        }
                        break;
                }
            } catch (Throwable th) {
                // a failing backend is skipped
            }
        }
    }

    /**
     * Follows the same path as getBooleanSetting and returns "" when no backend is available, when
     * the prefs context is null or throws (type 0), or when the key is missing (type 1).
     */
    public static String getStringSetting(Context context, String key) {
        String value;
        Intrinsics.checkNotNullParameter(context, "hookedContext");
        initBackends(context);
        PrefBackend enabledBackend = findEnabledBackend();
        if (enabledBackend == null) {
            return "";
        }
        switch (enabledBackend.type) {
            case 0:
                value = "";
                Intrinsics.checkNotNullParameter(context, "hookedContext");
                try {
                    Context prefsContext = Companions.getPrefsContext(context);
                    if (prefsContext != null) {
                        value = enabledBackend.getString(prefsContext, key);
                    }
                } catch (Throwable th) {
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(context, "hookedContext");
                // Unlike the type 0 branch, this read is outside any try, so failures propagate.
                value = PrefBackend.getHookedPrefs().getString(key, "");
                if (value == null) {
                    return "";
                }
                break;
        }
        return value;
    }
}
