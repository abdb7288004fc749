package hooks;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import de.robv.android.xposed.XC_MethodHook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.bravitor.MethodHookBase;

import ru.welbelix.bravitor.XposedMod;

/**
 * Xposed hook that hands package-manager results to XposedMod so entries for apps in lockedApps
 * can be adjusted. One instance serves one hooked method, chosen by kind.
 */
public final class PackageResultHook extends MethodHookBase {
    public final XposedMod mod;
    public final List lockedApps;
    // 0: PackageInfo.getLongVersionCode, 1: getPackageInfo, 2: getInstalledPackages,
    // 3: getApplicationInfo, any other value: getInstalledApplications
    public final int kind;

    public PackageResultHook(XposedMod mod, List lockedApps, int kind) {
        super();
        this.kind = kind;
        this.mod = mod;
        this.lockedApps = lockedApps;
    }

    @Override
    public final void afterHook(XC_MethodHook.MethodHookParam methodHookParam) {
        PackageInfo result;
        ApplicationInfo appInfo;
        Iterable iterable;
        Iterable packageIterable;
        // Every branch checks the result's runtime type first, so a hooked overload that returns
        // something else or null is skipped instead of throwing a ClassCastException.
        switch (this.kind) {
            case 0:
                // For getLongVersionCode the PackageInfo is the receiver, not the return value.
                // handleResult also gets the hook param so it can replace the returned number.
                Object thisObject = methodHookParam.thisObject;
                if (thisObject instanceof PackageInfo) {
                    result = (PackageInfo) thisObject;
                } else {
                    result = null;
                }
                if (result != null) {
                    // Only this branch passes methodHookParam. The other branches hand over the
                    // info object alone, so any change has to be made on that object.
                    this.mod.handleResult(methodHookParam, result, this.lockedApps);
                    return;
                }
                return;
            case 1:
                Object packageResult = methodHookParam.getResult();
                if (packageResult instanceof PackageInfo) {
                    result = (PackageInfo) packageResult;
                } else {
                    result = null;
                }
                if (result != null) {
                    this.mod.handlePackageInfo(result, this.lockedApps);
                    return;
                }
                return;
            case 2:
                // hookAllMethods hooks every overload, including ones that return a wrapped list,
                // so a non-List result is ignored rather than cast.
                Object packagesResult = methodHookParam.getResult();
                boolean isPackageList = packagesResult instanceof List;
                if (isPackageList) {
                    packageIterable = (List) packagesResult;
                } else {
                    packageIterable = null;
                }
                if (packageIterable != null) {
                    // Only PackageInfo entries are kept. An empty list, or a list with nothing of
                    // that type, means handlePackageInfo is never called.
                    Collection packageInfos = new ArrayList();
                    for (Object next : packageIterable) {
                        if (next instanceof PackageInfo) {
                            packageInfos.add(next);
                        }
                    }
                    Iterator it = packageInfos.iterator();
                    while (it.hasNext()) {
                        this.mod.handlePackageInfo((PackageInfo) it.next(), this.lockedApps);
                    }
                    return;
                }
                return;
            case 3:
                Object appResult = methodHookParam.getResult();
                if (appResult instanceof ApplicationInfo) {
                    appInfo = (ApplicationInfo) appResult;
                } else {
                    appInfo = null;
                }
                if (appInfo != null) {
                    this.mod.handleApplicationInfo(appInfo, this.lockedApps);
                    return;
                }
                return;
            default:
                // Reached for kind 4 and any other unlisted value, so a wrong kind quietly acts as
                // getInstalledApplications.
                Object appsResult = methodHookParam.getResult();
                boolean isAppList = appsResult instanceof List;
                if (isAppList) {
                    iterable = (List) appsResult;
                } else {
                    iterable = null;
                }
                if (iterable != null) {
                    // Same filtering as the package list: the entries are copied first and then
                    // handled, and items of other types are dropped.
                    Collection appInfos = new ArrayList();
                    for (Object appItem : iterable) {
                        if (appItem instanceof ApplicationInfo) {
                            appInfos.add(appItem);
                        }
                    }
                    Iterator appIterator = appInfos.iterator();
                    while (appIterator.hasNext()) {
                        this.mod.handleApplicationInfo((ApplicationInfo) appIterator.next(), this.lockedApps);
                    }
                    return;
                }
                return;
        }
    }
}
