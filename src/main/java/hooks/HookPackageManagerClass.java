package hooks;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import de.robv.android.xposed.XposedBridge;

import java.util.List;

import ru.welbelix.bravitor.XposedMod;

/**
 * Applied to the package-manager class once it is found. It hooks the four query methods, and
 * every overload of each, with a shared mod and lockedApps.
 */
public final class HookPackageManagerClass extends Lambda implements Function1 {
    public final XposedMod mod;
    public final List lockedApps;

    public HookPackageManagerClass(XposedMod xposedMod, List list) {
        super(1);
        this.mod = xposedMod;
        this.lockedApps = list;
    }

    @Override
    public final Object invoke(Object arg) {
        Class cls = (Class) arg;
        Intrinsics.checkNotNullParameter(cls, "clazz");
        XposedMod xposedMod = this.mod;
        List list = this.lockedApps;
        // The kind values 1 to 4 must match the switch in PackageResultHook.afterHook. A
        // mismatched number sends results to the wrong handler or the wrong cast branch.
        XposedBridge.hookAllMethods(cls, "getPackageInfo", new PackageResultHook(xposedMod, list, 1));
        XposedBridge.hookAllMethods(cls, "getInstalledPackages", new PackageResultHook(xposedMod, list, 2));
        XposedBridge.hookAllMethods(cls, "getApplicationInfo", new PackageResultHook(xposedMod, list, 3));
        XposedBridge.hookAllMethods(cls, "getInstalledApplications", new PackageResultHook(xposedMod, list, 4));
        return Unit.INSTANCE;
    }
}
