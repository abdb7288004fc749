/*
 * Exercises XposedMod through the steps a hooked process goes through. setUp empties the recorded
 * hooks and logs, resets the locked app's BuildConfig, installs a locked and a free package and
 * writes the locked list. load then runs handleLoadPackage and the hooked attachBaseContext. call
 * and packageVersion invoke package manager methods through XposedBridge.invokeHooked, so any
 * registered hook runs. Tests write their settings before load because the outcome depends on the
 * settings present at load time.
 */
package ru.welbelix.bravitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Method;
import java.util.List;

import app.prefs2.PrefsHelper;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.callbacks.XC_LoadPackage;
import ru.welbelix.bravitor.ui.Screens;

@RunWith(RobolectricTestRunner.class)
public class XposedModTest {
    private Context app;
    private PackageManager pm;

    @Before
    public void setUp() {
        Screens.resetSelection();
        // hooks and logs are static on XposedBridge and shared by all tests, so each test starts
        // with them empty.
        XposedBridge.hooks.clear();
        XposedBridge.logs.clear();
        // aLockedAppsOwnVersionCodeIsRaised changes this static field, so it goes back to 5 before
        // every test.
        org.example.locked.BuildConfig.VERSION_CODE = 5;
        app = RuntimeEnvironment.getApplication();
        pm = app.getPackageManager();
        // Each package gets the same int and long version code, 5 or 7, so any other number read
        // back came from a hook.
        install("org.example.locked", 5);
        install("org.example.free", 7);
        // Only org.example.locked is selected, and org.example.free is the control.
        PrefsHelper.putStringSetting(app, "PREF_SELECTED_APPS", "org.example.locked");
    }

    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.versionCode = versionCode;
        info.applicationInfo.longVersionCode = versionCode;
        Shadows.shadowOf(pm).installPackage(info);
    }

    /** Loads the module into a process of that package, then creates the process's first Context. */
    private void load(String processPackage, String contextPackage) throws Throwable {
        XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
        param.packageName = processPackage;
        param.classLoader = getClass().getClassLoader();
        new XposedMod().handleLoadPackage(param);
        // The wrapper has no base and only answers getPackageName, which may name a package other
        // than the process's own.
        ContextWrapper first = new ContextWrapper(null) {
            @Override
            public String getPackageName() {
                return contextPackage;
            }
        };
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        XposedBridge.invokeHooked(attach, first, app);
    }

    private Object call(String name, Class<?>[] types, Object... args) throws Throwable {
        // Looked up by name and exact parameter types on ApplicationPackageManager, the class of
        // pm.
        Method method = Class.forName("android.app.ApplicationPackageManager").getDeclaredMethod(name, types);
        return XposedBridge.invokeHooked(method, pm, args);
    }

    private long packageVersion(String packageName) throws Throwable {
        PackageInfo info = (PackageInfo) call("getPackageInfo", new Class<?>[]{String.class, int.class}, packageName, 0);
        // getLongVersionCode is called through the bridge as well, so a hook on it can change the
        // long value.
        return (Long) XposedBridge.invokeHooked(PackageInfo.class.getMethod("getLongVersionCode"), info);
    }

    private int appVersion(String packageName) throws Throwable {
        // Reads the int versionCode field of the returned ApplicationInfo.
        return ((ApplicationInfo) call("getApplicationInfo", new Class<?>[]{String.class, int.class}, packageName, 0)).versionCode;
    }

    @Test
    public void settingsWrittenByTheAppAreReadBackThereAndInAHookedProcess() {
        // putIntSetting takes the value first, unlike the other put methods.
        PrefsHelper.putIntSetting(-1, app, "PREF_THEME_MODE");
        PrefsHelper.putBooleanSetting(app, "PREF_XPOSED_MODE", true);
        assertEquals(-1, PrefsHelper.getIntSetting((ContextWrapper) app, "PREF_THEME_MODE"));
        // get() returns the activity without running onCreate.
        ru.welbelix.bravitor.ui.MainActivity activity = org.robolectric.Robolectric.buildActivity(ru.welbelix.bravitor.ui.MainActivity.class).get();
        assertTrue(PrefsHelper.getBooleanFromActivity(activity, "PREF_XPOSED_MODE", false));
        assertEquals("org.example.locked", PrefsHelper.getStringFromActivity(activity, "PREF_SELECTED_APPS"));

        assertTrue(PrefsHelper.getBooleanSetting(app, "PREF_XPOSED_MODE", false));
        assertEquals("org.example.locked", PrefsHelper.getStringSetting(app, "PREF_SELECTED_APPS"));
        // Unset keys give the caller's default.
        assertTrue(PrefsHelper.getBooleanSetting(app, "PREF_UNSET", true));
        assertFalse(PrefsHelper.getBooleanFromActivity(activity, "PREF_UNSET", false));
        // An unset string reads as empty and an unset int as 0.
        assertEquals("", PrefsHelper.getStringSetting(app, "PREF_UNSET"));
        assertEquals(0, PrefsHelper.getIntSetting((ContextWrapper) app, "PREF_UNSET"));
    }

    @Test
    public void inAStoreTheLockedAppsLookUpToDate() throws Throwable {
        // Both the process and its first Context belong to com.android.vending.
        load("com.android.vending", "com.android.vending");
        // The locked package reports Long.MAX_VALUE as its long code and Integer.MAX_VALUE as its
        // int code, so no store version can look newer; the free package keeps 7.
        assertEquals(Long.MAX_VALUE, packageVersion("org.example.locked"));
        assertEquals(7L, packageVersion("org.example.free"));
        assertEquals(Integer.MAX_VALUE, appVersion("org.example.locked"));
        assertEquals(7, appVersion("org.example.free"));
        for (Object info : (List<?>) call("getInstalledPackages", new Class<?>[]{int.class}, 0)) {
            PackageInfo packageInfo = (PackageInfo) info;
            // The equality holds only if the locked entry carries the raised code and every other
            // entry does not.
            assertEquals(packageInfo.packageName.equals("org.example.locked"), packageInfo.versionCode == Integer.MAX_VALUE);
        }
        for (Object info : (List<?>) call("getInstalledApplications", new Class<?>[]{int.class}, 0)) {
            ApplicationInfo appInfo = (ApplicationInfo) info;
            assertEquals(appInfo.packageName.equals("org.example.locked"), appInfo.longVersionCode == Long.MAX_VALUE);
        }
        assertTrue(XposedBridge.logs.contains("[BraviTor] --> Loaded 1 app to stop their updates for com.android.vending"));
    }

    @Test
    public void withTheModuleOffNothingIsHooked() throws Throwable {
        PrefsHelper.putBooleanSetting(app, "PREF_MODULE_ENABLE", false);
        load("com.android.vending", "com.android.vending");
        // With PREF_MODULE_ENABLE false exactly one hook stays registered, and the locked package
        // still reports its real 5.
        assertEquals(1, XposedBridge.hooks.size());
        assertEquals(5L, packageVersion("org.example.locked"));
    }

    @Test
    public void classicModeHooksOnlyTheChosenStores() throws Throwable {
        PrefsHelper.putBooleanSetting(app, "PREF_XPOSED_MODE", true);
        // In classic mode, a process outside the chosen stores only logs and exits, so the locked
        // app keeps its real version.
        load("org.example.other", "org.example.other");
        assertTrue(XposedBridge.logs.contains("[BraviTor] --> org.example.other is not in the list of selected app stores! Exit..."));
        assertEquals(5L, packageVersion("org.example.locked"));

        // No store chosen: the installer list, here with one custom store besides.
        XposedBridge.hooks.clear();
        // With PREF_SELECTED_MARKETS unset, the custom store is hooked along with the installer
        // list, and the log counts the 19 other stores.
        PrefsHelper.putStringSetting(app, "PREF_CUSTOM_SELECTED_MARKETS", "org.store.custom");
        load("org.store.custom", "org.store.custom");
        assertEquals(Long.MAX_VALUE, packageVersion("org.example.locked"));
        assertTrue(XposedBridge.logs.contains("[BraviTor] --> Loaded 1 app to stop their updates for org.store.custom (and 19 other app stores)"));

        XposedBridge.hooks.clear();
        // Once a store is chosen, a process of a different store is not hooked.
        PrefsHelper.putStringSetting(app, "PREF_SELECTED_MARKETS", "com.android.vending");
        load("com.aurora.store", "com.aurora.store");
        assertEquals(5L, packageVersion("org.example.locked"));
    }

    @Test
    public void revokingPermissionsIsDeniedWhenBlocked() throws Throwable {
        // hooks is keyed by Method, and by default checkPermission has no hook.
        Method check = ContextWrapper.class.getDeclaredMethod("checkPermission", String.class, int.class, int.class);
        load("com.android.vending", "com.android.vending");
        assertTrue(XposedBridge.hooks.get(check) == null);

        XposedBridge.hooks.clear();
        PrefsHelper.putBooleanSetting(app, "PREF_APP_PERM_REVOKE", true);
        load("com.android.vending", "com.android.vending");
        ContextWrapper context = new ContextWrapper(app);
        // With PREF_APP_PERM_REVOKE on, asking for REVOKE_RUNTIME_PERMISSIONS gives -1,
        // PackageManager.PERMISSION_DENIED, while any other permission gets the unhooked answer.
        assertEquals(-1, XposedBridge.invokeHooked(check, context, "android.permission.REVOKE_RUNTIME_PERMISSIONS", 1, 1));
        assertEquals(app.checkPermission("android.permission.INTERNET", 1, 1),
                XposedBridge.invokeHooked(check, context, "android.permission.INTERNET", 1, 1));
        assertTrue(XposedBridge.logs.contains("[BraviTor] --> Tried to revoke some permissions. Blocked"));
    }

    @Test
    public void aLockedAppsOwnVersionCodeIsRaised() throws Throwable {
        // A process of the free package leaves the locked app's BuildConfig untouched.
        load("org.example.free", "org.example.free");
        assertEquals(5, org.example.locked.BuildConfig.VERSION_CODE);
        load("org.example.locked", "org.example.locked");
        // Only in the locked package's own process is its BuildConfig.VERSION_CODE raised to
        // Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, org.example.locked.BuildConfig.VERSION_CODE);
    }

    @Test
    public void theLogCountsAppsAndOtherStores() throws Throwable {
        PrefsHelper.putStringSetting(app, "PREF_SELECTED_APPS", "");
        load("com.android.vending", "com.android.vending");
        assertTrue(XposedBridge.logs.contains("[BraviTor] --> Loaded no apps to stop their updates for com.android.vending"));
        // The two custom apps give a count of 2 while PREF_SELECTED_APPS stays empty, and of the
        // two chosen markets one is the current store, so the log reads "1 other app store",
        // singular.
        PrefsHelper.putStringSetting(app, "PREF_CUSTOM_SELECTED_APPS", "a.b,c.d");
        PrefsHelper.putBooleanSetting(app, "PREF_XPOSED_MODE", true);
        PrefsHelper.putStringSetting(app, "PREF_SELECTED_MARKETS", "com.android.vending,org.store.two");
        load("com.android.vending", "com.android.vending");
        assertTrue(XposedBridge.logs.contains("[BraviTor] --> Loaded 2 apps to stop their updates for com.android.vending (and 1 other app store)"));
    }

    @Test
    public void hookedProcessesFallBackWhenTheProviderCannotBeResolved() {
        PrefsHelper.putBooleanSetting(app, "PREF_XPOSED_MODE", true);
        // Removing the app's own package leaves hooked reads no provider to resolve.
        Shadows.shadowOf(pm).removePackage(app.getPackageName());
        // Without the provider and without a readable shared file, every read gives its default.
        assertFalse(PrefsHelper.getBooleanSetting(app, "PREF_XPOSED_MODE", false));
        assertTrue(PrefsHelper.getBooleanSetting(app, "PREF_MODULE_ENABLE", true));
        assertEquals("", PrefsHelper.getStringSetting(app, "PREF_SELECTED_APPS"));
    }
}
