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

/**
 * Static access to settings through the backends. Writes go to every backend, while reads use a
 * single one.
 */
public final class PrefsHelper {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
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
        AtomicBoolean atomicBoolean = initialized;
        // Only the first call runs the checks. Later calls, even with another context, keep the
        // first result.
        if (atomicBoolean.compareAndSet(false, true)) {
            Iterator it = getBackends().iterator();
            while (it.hasNext()) {
                PrefBackend prefBackend = (PrefBackend) it.next();
                switch (prefBackend.type) {
                    case 0:
                        AtomicBoolean atomicBoolean2 = prefBackend.available;
                        Intrinsics.checkNotNullParameter(context, "hookedContext");
                        try {
                            // Any failure while resolving the prefs context marks type 0
                            // unavailable.
                            atomicBoolean2.set(Companions.getPrefsContext(context) != null);
                        } catch (Throwable th) {
                            atomicBoolean2.set(false);
                        }
                        break;
                    default:
                        Intrinsics.checkNotNullParameter(context, "hookedContext");
                        File file = PrefBackend.getHookedPrefs().getFile();
                        Intrinsics.checkNotNullExpressionValue(file, "getHookedSharedPrefs().file");
                        String absolutePath = file.getAbsolutePath();
                        Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
                        // Type 1 counts as available only when the hooked prefs file resolves
                        // under /data/misc/.
                        boolean R = absolutePath.startsWith("/data/misc/");
                        prefBackend.available.set(R);
                        break;
                }
            }
        }
    }

    public static PrefBackend findEnabledBackend() {
        Object obj;
        // Returns the first backend whose available flag is set, or null when none is. Until
        // initBackends runs, every flag is true, so type 0 is returned.
        Iterator it = getBackends().iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            PrefBackend prefBackend = (PrefBackend) obj;
            boolean z = false;
            switch (prefBackend.type) {
                case 0:
                    if (prefBackend.available.get()) {
                        z = true;
                    }
                    break;
                default:
                    if (prefBackend.available.get()) {
                        z = true;
                    }
                    break;
            }
            if (z) {
                break;
            }
        }
        return (PrefBackend) obj;
    }

    public static final PrefBackend getFirstBackend() {
        // The list is not empty here because getBackends fills it before returning.
        ArrayList list = getBackends();
        Intrinsics.checkNotNullParameter(list, "<this>");
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return (PrefBackend) list.get(0);
    }

    public static void putIntSetting(int i, Context context, String str) {
        // Every backend receives the write, whether or not its available flag is set. A backend
        // that throws is skipped without stopping the others.
        Iterator it = getBackends().iterator();
        while (it.hasNext()) {
            PrefBackend prefBackend = (PrefBackend) it.next();
            try {
                switch (prefBackend.type) {
                    case 0:
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(str, Integer.valueOf(i));
                        // The insert URI always uses the fixed segments "key" and "type". The
                        // actual key travels as the ContentValues name.
                        context.getContentResolver().insert(MultiprocessPreferences.buildUri(context, "key", "type"), contentValues);
                        break;
                    default:
                        SharedPreferences sharedPrefs = PrefBackend.getSharedPrefs(context);
                        if (sharedPrefs != null) {
                            SharedPreferences.Editor edit = sharedPrefs.edit();
                            if (edit != null) {
                                SharedPreferences.Editor putInt = edit.putInt(str, i);
                                if (putInt != null) {
                                    // commit writes synchronously, so the value is stored before
                                    // the next backend is tried.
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

    public static int getIntSetting(ContextWrapper contextWrapper, String str) {
        try {
            // Reads only the first backend. A null cursor, no row, missing preferences or any
            // throwable all give 0, so 0 cannot be told apart from an unset value.
            PrefBackend firstBackend = getFirstBackend();
            switch (firstBackend.type) {
                case 0:
                    Cursor query = contextWrapper.getContentResolver().query(MultiprocessPreferences.buildUri(contextWrapper, str, "integer"), null, null, null, null);
                    if (query == null) {
                        return 0;
                    }
                    int i = query.moveToFirst() ? query.getInt(0) : 0;
                    query.close();
                    return i;
                default:
                    SharedPreferences sharedPrefs = PrefBackend.getSharedPrefs(contextWrapper);
                    if (sharedPrefs != null) {
                        return sharedPrefs.getInt(str, 0);
                    }
                    return 0;
            }
        } catch (Throwable th) {
            return 0;
        }
    }

    public static void putBooleanSetting(Context context, String str, boolean z) {
        Iterator it = getBackends().iterator();
        while (it.hasNext()) {
            PrefBackend prefBackend = (PrefBackend) it.next();
            try {
                switch (prefBackend.type) {
                    case 0:
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(str, Boolean.valueOf(z));
                        context.getContentResolver().insert(MultiprocessPreferences.buildUri(context, "key", "type"), contentValues);
                        break;
                    default:
                        SharedPreferences sharedPrefs = PrefBackend.getSharedPrefs(context);
                        if (sharedPrefs != null) {
                            SharedPreferences.Editor edit = sharedPrefs.edit();
                            if (edit != null) {
                                SharedPreferences.Editor putBoolean = edit.putBoolean(str, z);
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

    public static boolean getBooleanFromActivity(MainActivity mainActivity, String str, boolean z) {
        try {
            // Any failure while reading the first backend falls back to the caller's default z.
            Boolean ofNullable = Boolean.valueOf(getFirstBackend().getBoolean(mainActivity, str, z));
            if (ofNullable != null) {
                return ofNullable.booleanValue();
            }
        } catch (Throwable th) {
        }
        return z;
    }

    public static boolean getBooleanSetting(Context context, String str, boolean z) {
        // initBackends must run before findEnabledBackend. Otherwise every flag is still true and
        // type 0 is picked without being checked.
        initBackends(context);
        PrefBackend findEnabledBackend = findEnabledBackend();
        if (findEnabledBackend == null) {
            return z;
        }
        switch (findEnabledBackend.type) {
            case 0:
                try {
                    // Type 0 reads through the prefs context. A null context or any throwable
                    // returns the default.
                    Context c = Companions.getPrefsContext(context);
                    if (c != null) {
                        return findEnabledBackend.getBoolean(c, str, z);
                    }
                } catch (Throwable th) {
                }
                return z;
            default:
                // Other backends read the file through XSharedPreferences, and no catch surrounds
                // this call.
                return PrefBackend.getHookedPrefs().getBoolean(str, z);
        }
    }

    public static String getStringFromActivity(MainActivity mainActivity, String str) {
        try {
            // "" stands both for a missing value and for any failure.
            String string2 = getFirstBackend().getString2(mainActivity, str);
            if (string2 != null) {
                return string2;
            }
        } catch (Throwable th) {
        }
        return "";
    }

    public static void putStringSetting(Context context, String str, String str2) {
        Iterator it = getBackends().iterator();
        while (it.hasNext()) {
            PrefBackend prefBackend = (PrefBackend) it.next();
            try {
                switch (prefBackend.type) {
                    case 0:
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(str, str2);
                        context.getContentResolver().insert(MultiprocessPreferences.buildUri(context, "key", "type"), contentValues);
                        break;
                    default:
                        SharedPreferences sharedPrefs = PrefBackend.getSharedPrefs(context);
                        if (sharedPrefs != null) {
                            SharedPreferences.Editor edit = sharedPrefs.edit();
                            if (edit != null) {
                                SharedPreferences.Editor putString = edit.putString(str, str2);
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

    public static String getStringSetting(Context context, String str) {
        String string2;
        Intrinsics.checkNotNullParameter(context, "hookedContext");
        initBackends(context);
        PrefBackend findEnabledBackend = findEnabledBackend();
        if (findEnabledBackend == null) {
            // With no available backend, or on any failure along the type 0 path, the result is
            // "".
            return "";
        }
        switch (findEnabledBackend.type) {
            case 0:
                string2 = "";
                Intrinsics.checkNotNullParameter(context, "hookedContext");
                try {
                    Context c = Companions.getPrefsContext(context);
                    if (c != null) {
                        string2 = findEnabledBackend.getString2(c, str);
                    }
                } catch (Throwable th) {
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(context, "hookedContext");
                // A stored null also maps to "" here.
                string2 = PrefBackend.getHookedPrefs().getString(str, "");
                if (string2 == null) {
                    return "";
                }
                break;
        }
        return string2;
    }
}
