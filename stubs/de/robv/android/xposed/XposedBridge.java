/*
 * Stand-in for the Xposed framework's API (not served by any registry), written for this project:
 * only the members that the module calls, plus invokeHooked, the host's part: it runs a hooked
 * method with its recorded hooks around the real call. See README.md.
 */
package de.robv.android.xposed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class XposedBridge {
    /** Every line that the module logged, in order. */
    public static final List<String> logs = new ArrayList<>();
    /** The hooks recorded for each hooked method, in the order they were added. */
    public static final Map<Member, List<XC_MethodHook>> hooks = new LinkedHashMap<>();

    private XposedBridge() {
    }

    public static synchronized void log(String text) {
        // Xposed writes to its own log. This stub instead keeps every line in logs for tests to
        // inspect and prints it to standard output.
        logs.add(text);
        System.out.println(text);
    }

    public static void log(Throwable t) {
        // Only the throwable's toString is logged here. Xposed logs the full stack trace.
        log(String.valueOf(t));
    }

    /** Records the hook for every method of that name declared by the class. */
    public static synchronized List<Member> hookAllMethods(Class<?> hookClass, String methodName, XC_MethodHook callback) {
        List<Member> hooked = new ArrayList<>();
        for (Method method : hookClass.getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                // The hook is only recorded. The method runs hooked only when called through
                // invokeHooked, unlike the framework, which hooks the real method.
                hooks.computeIfAbsent(method, m -> new ArrayList<>()).add(callback);
                hooked.add(method);
            }
        }
        return hooked;
    }

    /**
     * Calls the method as a hooked process would: the before-hooks, the real method unless one of
     * them set a result, then the after-hooks in reverse order.
     */
    public static Object invokeHooked(Method method, Object thisObject, Object... args) throws Throwable {
        List<XC_MethodHook> callbacks;
        synchronized (XposedBridge.class) {
            callbacks = new ArrayList<>(hooks.getOrDefault(method, new ArrayList<>()));
        }
        XC_MethodHook.MethodHookParam param = new XC_MethodHook.MethodHookParam();
        param.thisObject = thisObject;
        param.args = args;
        // Every before-hook runs, and exceptions from hooks propagate. Xposed stops calling
        // before-hooks once one sets a result, and it logs and swallows exceptions thrown by
        // hooks.
        for (XC_MethodHook hook : callbacks) {
            hook.beforeHookedMethod(param);
        }
        if (!param.returnEarly) {
            try {
                method.setAccessible(true);
                param.setResult(method.invoke(thisObject, args));
            } catch (InvocationTargetException e) {
                param.setThrowable(e.getCause());
            }
        }
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            callbacks.get(i).afterHookedMethod(param);
        }
        if (param.getThrowable() != null) {
            throw param.getThrowable();
        }
        return param.getResult();
    }
}
