/*
 * Stand-in for the Xposed framework's API (not served by any registry), written for this project:
 * only the members that the module calls. See README.md.
 */
package de.robv.android.xposed;

import de.robv.android.xposed.callbacks.XC_LoadPackage;

/** A module entry that the framework calls when it loads an app's package. */
public interface IXposedHookLoadPackage {
    void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) throws Throwable;
}
