/*
 * Static helper that empties a LongSparseArray; a null array throws.
 */
package app.util;

import android.util.LongSparseArray;

public abstract class LongSparseArrays {
    public static void clearArray(LongSparseArray arr) {
        arr.clear();
    }

}
