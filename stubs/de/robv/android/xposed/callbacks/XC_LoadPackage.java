/*
 * Stand-in for the Xposed framework's API (not served by any registry), written for this project:
 * only the members that the module calls. See README.md.
 */
package de.robv.android.xposed.callbacks;

/** Holder of the parameter that a package load hands to the module. */
public abstract class XC_LoadPackage {

    /** The package being loaded and the class loader of its process. */
    public static final class LoadPackageParam {
        public String packageName;
        public ClassLoader classLoader;
    }
}
