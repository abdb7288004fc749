package hooks;

import android.content.pm.PackageManager;

import de.robv.android.xposed.XC_MethodHook;

import app.bravitor.Logger;
import app.bravitor.MethodHookBase;

/**
 * Runs before checkPermission. It only acts when the first argument is exactly the
 * revoke-permission string.
 */
public final class RevokePermissionBlocker extends MethodHookBase {
    @Override
    public final void beforeHook(XC_MethodHook.MethodHookParam methodHookParam) {
        Object firstArg;
        Object[] args = methodHookParam.args;
        String permission = null;
        // This guards a null or empty args array, so calls without arguments pass through
        // unchanged.
        if (args != null && args.length - 1 >= 0) {
            firstArg = methodHookParam.args[0];
        } else {
            firstArg = null;
        }
        if (firstArg instanceof String) {
            permission = (String) firstArg;
        }
        // Report the revoke permission as denied
        if (permission != null && permission.equals("android.permission.REVOKE_RUNTIME_PERMISSIONS")) {
            Logger.log("Tried to revoke some permissions. Blocked");
            // Setting a result skips the real checkPermission. PERMISSION_DENIED is returned.
            methodHookParam.setResult(PackageManager.PERMISSION_DENIED);
        }
    }
}
