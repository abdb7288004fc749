package hooks;

import kotlin.Unit;

import kotlin.collections.EmptyList;

import helpers.HookHelpers;

import kotlin.jvm.functions.Function2;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import android.content.Context;

import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import app.bravitor.Logger;

import app.prefs2.PrefsHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import util.ComponentNames;

import ru.welbelix.bravitor.XposedMod;

/**
 * Per-process setup, run with the LoadPackageParam and a Context. It does nothing unless
 * PREF_MODULE_ENABLE is true, which is the default.
 */
public final class ModuleInitHook extends Lambda implements Function2 {
    public final XposedMod mod;
    public final XC_LoadPackage.LoadPackageParam loadParam;

    public ModuleInitHook(XposedMod xposedMod, XC_LoadPackage.LoadPackageParam loadPackageParam) {
        super(2);
        this.mod = xposedMod;
        this.loadParam = loadPackageParam;
    }

    @Override
    public final Object invoke(Object lppArg, Object contextArg) {
        boolean lsposedFound;
        XC_LoadPackage.LoadPackageParam loadPackageParam = (XC_LoadPackage.LoadPackageParam) lppArg;
        Context context = (Context) contextArg;
        Intrinsics.checkNotNullParameter(loadPackageParam, "lpp");
        if (PrefsHelper.getBooleanSetting(context, "PREF_MODULE_ENABLE", true)) {
            XposedMod xposedMod = this.mod;
            try {
                // The detection result only changes the log text. Hooking behaves the same either
                // way.
                Class.forName("org.lsposed.lspd.core.Main");
                lsposedFound = true;
            } catch (Throwable unused) {
                // Fall back to looking for "lsposed" in the bridge's log tag
                lsposedFound = false;
                try {
                    Field declaredField = XposedBridge.class.getDeclaredField("TAG");
                    Intrinsics.checkNotNullExpressionValue(declaredField, "xposedBridgeClazz.getDeclaredField(\"TAG\")");
                    declaredField.setAccessible(true);
                    boolean tagMentionsLsposed = false;
                    Object tag = declaredField.get((Object) null);
                    if (tag instanceof String) {
                        tag = (String) tag;
                    } else {
                        tag = null;
                    }
                    if (tag != null) {
                        String lowerCase = ((String) tag).toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
                        // The match is done on a Locale.ROOT lowercase copy, so the tag's letter
                        // case does not matter.
                        if (StringsKt.contains(lowerCase, "lsposed", false)) {
                            tagMentionsLsposed = true;
                        }
                    }
                    // If reading TAG throws, lsposedFound stays false.
                    lsposedFound = tagMentionsLsposed;
                } catch (Throwable unused2) {
                }
            }
            boolean xposedMode = PrefsHelper.getBooleanSetting(context, "PREF_XPOSED_MODE", false);
            String storesSuffix = "";
            List markets;
            if (xposedMode) {
                Logger.log("Classic \u0445\u0440\u043esed mode".concat(lsposedFound ? " (but lsposed detected!)" : ""));
                markets = xposedMod.getListOfMarketsInXposedMode(context);
                XC_LoadPackage.LoadPackageParam ownParam = this.loadParam;
                // In this mode, setup stops unless the current package is one of the selected
                // stores. Later hooks are then never installed.
                if (!markets.contains(ownParam.packageName)) {
                    Logger.log(ownParam.packageName + " is not in the list of selected app stores! Exit...");
                    return Unit.INSTANCE;
                }
            } else {
                // Here no store filter is applied, and markets is left empty.
                markets = EmptyList.INSTANCE;
                Logger.log("ls\u0440\u043esed mode".concat(!lsposedFound ? " (but lsposed not found!)" : ""));
            }
            Logger.log(xposedMod.getPrefsInfo(context));
            List listOfLockedApps = xposedMod.getListOfLockedApps(context);
            int size = listOfLockedApps.size();
            String appsText = "no apps";
            if (size == 1) {
                appsText = "1 app";
            } else if (size > 1) {
                appsText = size + " apps";
            }
            if (xposedMode) {
                // The current store is counted in markets, so the count excludes it. For example,
                // 3 markets gives "(and 2 other app stores)", and 1 or 0 markets gives no suffix.
                int otherStores = markets.size() - 1;
                if (otherStores == 1) {
                    storesSuffix = " (and 1 other app store)";
                } else if (otherStores > 1) {
                    storesSuffix = " (and " + otherStores + " other app stores)";
                }
            }
            Logger.log("Loaded " + appsText + " to stop their updates for " + context.getPackageName() + storesSuffix);
            String packageInfoClassName = xposedMod.PACKAGE_INFO;
            Intrinsics.checkNotNullParameter(packageInfoClassName, "clazzName");
            ClassLoader classLoader = loadPackageParam.classLoader;
            Intrinsics.checkNotNullExpressionValue(classLoader, "this.classLoader");
            // Returns null when the class cannot be loaded, and then the getLongVersionCode hook
            // is skipped.
            Class packageInfoClass = XposedHelpers.findClassIfExists(packageInfoClassName, classLoader);
            if (packageInfoClass != null) {
                XposedBridge.hookAllMethods(packageInfoClass, "getLongVersionCode", new PackageResultHook(xposedMod, listOfLockedApps, 0));
            }
            HookHelpers.withClass(loadPackageParam, xposedMod.PACKAGE_MANAGER, new HookPackageManagerClass(xposedMod, listOfLockedApps));
            // Only when HOOK_SELF is set and this process's own package is locked. The class name
            // is built from the package name and BUILD_CONFIG_SUFFIX.
            if (xposedMod.HOOK_SELF && listOfLockedApps.contains(context.getPackageName())) {
                HookHelpers.withClass(loadPackageParam, ComponentNames.join(context.getPackageName(), xposedMod.BUILD_CONFIG_SUFFIX), VersionCodeOverride.INSTANCE);
            }
            if (PrefsHelper.getBooleanSetting(context, "PREF_APP_PERM_REVOKE", false)) {
                ClassLoader wrapperClassLoader = loadPackageParam.classLoader;
                Intrinsics.checkNotNullExpressionValue(wrapperClassLoader, "this.classLoader");
                Class contextWrapperClass = XposedHelpers.findClassIfExists("android.content.ContextWrapper", wrapperClassLoader);
                ClassLoader implClassLoader = loadPackageParam.classLoader;
                Intrinsics.checkNotNullExpressionValue(implClassLoader, "this.classLoader");
                // Either class may be missing from this class loader. Nulls are filtered out
                // below, so only the classes that were found are hooked.
                Class[] classes = {contextWrapperClass, XposedHelpers.findClassIfExists("android.app.ContextImpl", implClassLoader)};
                ArrayList foundClasses = new ArrayList();
                for (int i = 0; i < 2; i++) {
                    Class cls = classes[i];
                    if (cls != null) {
                        foundClasses.add(cls);
                    }
                }
                // One stateless blocker is shared across both hooked classes.
                RevokePermissionBlocker revokePermissionBlocker = new RevokePermissionBlocker();
                Iterator it = foundClasses.iterator();
                while (it.hasNext()) {
                    XposedBridge.hookAllMethods((Class) it.next(), "checkPermission", revokePermissionBlocker);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
