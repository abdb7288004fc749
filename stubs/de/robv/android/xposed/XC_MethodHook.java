/*
 * Stand-in for the Xposed framework's API (not served by any registry), written for this project:
 * only the members that the module calls. See README.md.
 */
package de.robv.android.xposed;

/** A callback run around a hooked method by XposedBridge.invokeHooked. */
public abstract class XC_MethodHook {

    /**
     * This stub takes no priority, so invokeHooked runs hooks in the order they were added. Xposed
     * instead orders the hooks of one method by priority.
     */
    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
    }

    protected void afterHookedMethod(MethodHookParam param) throws Throwable {
    }

    /** The call being hooked: its receiver, arguments and result (or throwable). */
    public static final class MethodHookParam {
        public Object thisObject;
        public Object[] args;
        private Object result;
        private Throwable throwable;
        boolean returnEarly;

        public Object getResult() {
            return result;
        }

        /** Setting a result in a before-hook skips the real call. */
        public void setResult(Object result) {
            this.result = result;
            this.throwable = null;
            this.returnEarly = true;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public void setThrowable(Throwable throwable) {
            this.throwable = throwable;
            this.result = null;
            this.returnEarly = true;
        }
    }
}
