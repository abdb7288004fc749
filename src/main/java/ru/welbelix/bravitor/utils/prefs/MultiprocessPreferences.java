/*
 * Lets several processes share settings through one private SharedPreferences file. insert stores
 * each entry of a ContentValues under its own key, keeping booleans and ints typed. query reads
 * one key back into a single-column cursor whose content depends on the type segment of the URI.
 * buildUri puts the type and key segments in the order query expects, so query URIs should be
 * built through it or keep that order. update and delete change nothing and report zero rows.
 */
package ru.welbelix.bravitor.utils.prefs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;
import java.util.Map;

/**
 * The settings provider that hooked processes query: content://AUTHORITY/type/key answers one
 * row with the stored value, or no row when the key is not stored. The values live in the app's
 * private SharedPreferences.
 */
public final class MultiprocessPreferences extends ContentProvider {
    public static final String AUTHORITY = "ru.welbelix.bravitor.prefs";

    public static Uri buildUri(Context context, String key, String type) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(type).appendPath(key).build();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("multiprocess_prefs", Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The first path segment is the type and the second is the key, in the order buildUri
        // appends them; a URI with fewer than two segments makes get throw.
        List<String> segments = uri.getPathSegments();
        String type = segments.get(0);
        String key = segments.get(1);
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        SharedPreferences prefs = prefs();
        // A missing key leaves the cursor with its header and no rows, which lets a caller tell a
        // key that is not stored from a stored false, 0 or empty string.
        if (prefs.contains(key)) {
            switch (type) {
                case "boolean":
                    // Booleans are sent as 1 or 0 because a cursor column has no boolean type.
                    cursor.addRow(new Object[]{prefs.getBoolean(key, false) ? 1 : 0});
                    break;
                case "integer":
                    cursor.addRow(new Object[]{prefs.getInt(key, 0)});
                    break;
                default:
                    // Any type other than boolean and integer, including a misspelled one, is read
                    // as a string, and getString throws ClassCastException if the key holds a
                    // boolean or an int.
                    cursor.addRow(new Object[]{prefs.getString(key, "")});
                    break;
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SharedPreferences.Editor editor = prefs().edit();
        // Each entry is stored by its runtime class: Boolean and Integer keep their type, any
        // other non-null value is stored as its toString, and a null value is skipped rather than
        // removing the key.
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value != null) {
                editor.putString(entry.getKey(), value.toString());
            }
        }
        // commit applies the edits before insert returns, so a query that follows sees them.
        editor.commit();
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
