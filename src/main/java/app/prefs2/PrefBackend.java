/*
 * Stores and reads settings through one of two backends chosen by the type given at construction.
 * Type 0 goes through a content provider whose URIs come from MultiprocessPreferences, and any
 * other type uses the "ul_prefs" SharedPreferences file opened world-readable. Each get and put
 * method switches on type, so one instance always talks to one store. getHookedPrefs opens the
 * same file name through XSharedPreferences for reading from the hooked process. The available
 * flag is set to true here and is changed only by other code.
 */
package app.prefs2;

import common.Companions;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import de.robv.android.xposed.XSharedPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.welbelix.bravitor.XposedMod;
import ru.welbelix.bravitor.utils.prefs.MultiprocessPreferences;

public final class PrefBackend {
    /**
     * Shared flag that PrefsHelper.initBackends sets and findEnabledBackend reads; a fresh
     * instance reports available until that check runs.
     */
    public final AtomicBoolean available;
    /**
     * Selects the store: 0 is the content provider, and every other value falls to the
     * SharedPreferences branch of each switch.
     */
    public final int type;

    public PrefBackend(int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.available = new AtomicBoolean(true);
                return;
            default:
                this.available = new AtomicBoolean(true);
                return;
        }
    }

    /**
     * Returns value unchanged when nothing is stored. Type 0 reads column 0 of the first row of a
     * query whose URI carries key and the "boolean" segment. Other types read the file and return
     * value when getSharedPrefs gives null.
     */
    public final boolean getBoolean(Context context, String key, boolean value) {
        switch (this.type) {
            case 0:
                Cursor query = context.getContentResolver().query(MultiprocessPreferences.buildUri(context, key, "boolean"), null, null, null, null);
                if (query != null) {
                    if (query.moveToFirst()) {
                        // Any stored int above zero reads as true, and zero or less reads as
                        // false. A null cursor or an empty result keeps the default.
                        if (query.getInt(0) > 0) {
                            value = true;
                        } else {
                            value = false;
                        }
                    }
                    query.close();
                }
                return value;
            default:
                SharedPreferences sharedPrefs = getSharedPrefs(context);
                return sharedPrefs != null ? sharedPrefs.getBoolean(key, value) : value;
        }
    }

    /**
     * Never returns null. Type 0 starts from "" and replaces it with column 0 of the first row. If
     * that column holds null, the Kotlin not-null check throws, which the PrefsHelper callers
     * catch. Other types map both a missing file and a missing key to "".
     */
    public final String getString(Context context, String key) {
        String value;
        switch (this.type) {
            case 0:
                Cursor query = context.getContentResolver().query(MultiprocessPreferences.buildUri(context, key, "string"), null, null, null, null);
                value = "";
                if (query != null) {
                    if (query.moveToFirst()) {
                        value = query.getString(0);
                    }
                    query.close();
                }
                Intrinsics.checkNotNullExpressionValue(value, "getDefaultSharedPreferen\u2026text).getString(key, def)");
                return value;
            default:
                SharedPreferences sharedPrefs = getSharedPrefs(context);
                if (sharedPrefs != null) {
                    value = sharedPrefs.getString(key, "");
                } else {
                    value = null;
                }
                if (value == null) {
                    return "";
                }
                return value;
        }
    }

    /**
     * Type 0 inserts a single-entry ContentValues. Other types write with commit(), which blocks
     * until the file is written, and do nothing when the file cannot be opened.
     */
    public final void putBoolean(Context context, String key, boolean value) {
        switch (this.type) {
            case 0:
                ContentValues contentValues = new ContentValues();
                contentValues.put(key, Boolean.valueOf(value));
                // Writes use the fixed "key" and "type" segments, and key is carried as the
                // ContentValues name.
                context.getContentResolver().insert(MultiprocessPreferences.buildUri(context, "key", "type"), contentValues);
                break;
            default:
                SharedPreferences sharedPrefs = getSharedPrefs(context);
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
    }

    /**
     * Takes value first, unlike putBoolean, and writes it the same way: an insert for type 0, and
     * a synchronous commit for the file otherwise.
     */
    public final void putInt(int value, Context context, String key) {
        switch (this.type) {
            case 0:
                ContentValues contentValues = new ContentValues();
                contentValues.put(key, Integer.valueOf(value));
                context.getContentResolver().insert(MultiprocessPreferences.buildUri(context, "key", "type"), contentValues);
                break;
            default:
                SharedPreferences sharedPrefs = getSharedPrefs(context);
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
    }

    // World-readable, so the hooked process can read the file; null where that is refused
    public static SharedPreferences getSharedPrefs(Context context) {
        try {
            return context.getSharedPreferences("ul_prefs", Context.MODE_WORLD_READABLE);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Uses the Java package name of XposedMod as the package whose "ul_prefs" file is read,
     * matching the name getSharedPrefs writes. The not-null check throws if the class has no
     * Package object.
     */
    public static XSharedPreferences getHookedPrefs() {
        Package packageRcvr = XposedMod.class.getPackage();
        Intrinsics.checkNotNull(packageRcvr);
        return new XSharedPreferences(packageRcvr.getName(), "ul_prefs");
    }
}
