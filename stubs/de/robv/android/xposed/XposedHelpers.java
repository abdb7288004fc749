/*
 * Stand-in for the Xposed framework's API (not served by any registry), written for this project:
 * only the members that the module calls. See README.md.
 */
package de.robv.android.xposed;

public final class XposedHelpers {

    private XposedHelpers() {
    }

    /** The class of that name in the given class loader, or null when it cannot be loaded. */
    public static Class<?> findClassIfExists(String className, ClassLoader classLoader) {
        try {
            return Class.forName(className, false, classLoader);
        } catch (Throwable e) {
            return null;
        }
    }
}
