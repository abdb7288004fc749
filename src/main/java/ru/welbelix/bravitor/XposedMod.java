package ru.welbelix.bravitor;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.bravitor.AppContextHook;
import app.bravitor.InstallerPackages;
import app.prefs.AppSelection;
import app.prefs2.PrefsHelper;
import hooks.ModuleInitHook;

/**
 * The module's entry, named in assets/xposed_init. In every process it is loaded into, it waits
 * for the first Context and then lets ModuleInitHook install the hooks that make the locked apps
 * look up to date.
 */
public final class XposedMod implements IXposedHookLoadPackage {
    public final String PACKAGE_INFO = "android.content.pm.PackageInfo";
    public final String PACKAGE_MANAGER = "android.app.ApplicationPackageManager";
    public final boolean HOOK_SELF = true;
    public final String BUILD_CONFIG_SUFFIX = ".BuildConfig";

    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        XposedBridge.hookAllMethods(ContextWrapper.class, "attachBaseContext",
                new AppContextHook(new AtomicBoolean(), new ModuleInitHook(this, lpparam), lpparam, new AtomicReference()));
    }

    /** The chosen and the custom apps. */
    public List getListOfLockedApps(Context context) {
        List locked = AppSelection.splitAndTrim(PrefsHelper.getStringSetting(context, "PREF_SELECTED_APPS"));
        locked.addAll(AppSelection.splitAndTrim(PrefsHelper.getStringSetting(context, "PREF_CUSTOM_SELECTED_APPS")));
        return locked;
    }

    /** The chosen stores, or the installer list when none is chosen, and the custom stores. */
    public List getListOfMarketsInXposedMode(Context context) {
        List markets = AppSelection.splitAndTrim(PrefsHelper.getStringSetting(context, "PREF_SELECTED_MARKETS"));
        if (markets.isEmpty()) {
            markets = new ArrayList(InstallerPackages.installerPackages);
        }
        markets.addAll(AppSelection.splitAndTrim(PrefsHelper.getStringSetting(context, "PREF_CUSTOM_SELECTED_MARKETS")));
        return markets;
    }

    /** One log line naming the settings read in this process. */
    public String getPrefsInfo(Context context) {
        return "Settings: PREF_MODULE_ENABLE=" + PrefsHelper.getBooleanSetting(context, "PREF_MODULE_ENABLE", true)
                + ", PREF_XPOSED_MODE=" + PrefsHelper.getBooleanSetting(context, "PREF_XPOSED_MODE", false)
                + ", PREF_APP_PERM_REVOKE=" + PrefsHelper.getBooleanSetting(context, "PREF_APP_PERM_REVOKE", false);
    }

    public void handlePackageInfo(PackageInfo info, List locked) {
        if (locked.contains(info.packageName)) {
            info.versionCode = Integer.MAX_VALUE;
            info.versionCodeMajor = Integer.MAX_VALUE;
        }
    }

    public void handleApplicationInfo(ApplicationInfo info, List locked) {
        if (locked.contains(info.packageName)) {
            info.versionCode = Integer.MAX_VALUE;
            info.longVersionCode = Long.MAX_VALUE;
        }
    }

    /** Makes getLongVersionCode of a locked app's info return the maximum. */
    public void handleResult(XC_MethodHook.MethodHookParam param, PackageInfo info, List locked) {
        if (locked.contains(info.packageName)) {
            param.setResult(Long.MAX_VALUE);
        }
    }
}
