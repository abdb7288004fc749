/*
 * Runs XposedMod end to end in one Robolectric process. It installs three packages with known
 * version codes and writes the settings the module reads. It then calls handleLoadPackage as the
 * store's process would and fires the hooked attachBaseContext. Last, it calls the package manager
 * methods through XposedBridge.invokeHooked, so any hooks registered on them run. The steps follow
 * the order the process itself would see: settings written, module loaded, first Context attached,
 * then the version queries.
 */
package ru.welbelix.bravitor;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Method;

import app.prefs2.PrefsHelper;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

/**
 * The module's start command: the Xposed stand-in loads XposedMod into an app store's process
 * (-Dstore, com.android.vending by default) on a device with two apps installed, of which
 * -Dlocked (org.example.notes by default) is locked in the settings. It prints the module's log
 * and the version codes that the hooked package manager then returns for both apps.
 */
@RunWith(RobolectricTestRunner.class)
public class StartModule {

    @Test
    public void start() throws Throwable {
        String store = System.getProperty("store", "com.android.vending");
        // -Dlocked becomes the whole PREF_SELECTED_APPS value, so naming a package other than the
        // two printed ones leaves both of them unlocked.
        String locked = System.getProperty("locked", "org.example.notes");
        Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // The distinct version codes 12, 40 and 80 make it plain in the output which values are
        // the installed ones and which were changed.
        install(pm, "org.example.notes", 12);
        install(pm, "org.example.maps", 40);
        install(pm, store, 80);
        PrefsHelper.putStringSetting(app, "PREF_SELECTED_APPS", locked);
        // Boolean.getBoolean reads the system property classic, so -Dclassic=true turns
        // PREF_XPOSED_MODE on, and leaving it out writes false.
        PrefsHelper.putBooleanSetting(app, "PREF_XPOSED_MODE", Boolean.getBoolean("classic"));

        // What the framework does in the store's process: load the module, then create the
        // process's first Context.
        XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
        param.packageName = store;
        // The test's own class loader is used, so classes the module looks up by name come from
        // this classpath.
        param.classLoader = StartModule.class.getClassLoader();
        new XposedMod().handleLoadPackage(param);
        // A ContextWrapper with no base that only answers getPackageName with the store's package;
        // it is the receiver of attachBaseContext, and the app Context is passed in as the
        // argument.
        ContextWrapper first = new ContextWrapper(null) {
            @Override
            public String getPackageName() {
                return store;
            }
        };
        XposedBridge.invokeHooked(ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class), first, app);

        // The store asks the package manager for the installed versions.
        Class<?> managerClass = Class.forName("android.app.ApplicationPackageManager");
        // The methods are taken from ApplicationPackageManager, the concrete class behind a
        // Context's PackageManager, with their exact parameter types.
        Method getPackageInfo = managerClass.getDeclaredMethod("getPackageInfo", String.class, int.class);
        Method getApplicationInfo = managerClass.getDeclaredMethod("getApplicationInfo", String.class, int.class);
        Method getLongVersionCode = PackageInfo.class.getMethod("getLongVersionCode");
        for (String packageName : new String[]{"org.example.notes", "org.example.maps"}) {
            PackageInfo info = (PackageInfo) XposedBridge.invokeHooked(getPackageInfo, pm, packageName, 0);
            ApplicationInfo appInfo = (ApplicationInfo) XposedBridge.invokeHooked(getApplicationInfo, pm, packageName, 0);
            // getLongVersionCode is also invoked through the bridge so that a hook on it can
            // change the long value; the two int fields are printed as they stand on the returned
            // objects.
            System.out.println(packageName + (packageName.equals(locked) ? " (locked)" : "") + ": "
                    + "getLongVersionCode " + XposedBridge.invokeHooked(getLongVersionCode, info)
                    + ", PackageInfo.versionCode " + info.versionCode + ", ApplicationInfo.versionCode " + appInfo.versionCode);
        }
    }

    private static void install(PackageManager pm, String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // setLongVersionCode also sets the int versionCode to the low 32 bits, so both getters
        // start from the same number.
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // setVersionCode fills both longVersionCode and the int versionCode of the
        // ApplicationInfo.
        info.applicationInfo.setVersionCode(versionCode);
        Shadows.shadowOf(pm).installPackage(info);
    }
}
