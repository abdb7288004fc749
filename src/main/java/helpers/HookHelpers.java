package helpers;

import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import kotlin.jvm.functions.Function1;

public final class HookHelpers {

    private HookHelpers() {
    }

    /** Calls fn with the class of that name from the package's class loader, when it exists. */
    public static void withClass(XC_LoadPackage.LoadPackageParam lpparam, String className, Function1 fn) {
        Class found = XposedHelpers.findClassIfExists(className, lpparam.classLoader);
        if (found != null) {
            fn.invoke(found);
        }
    }
}
