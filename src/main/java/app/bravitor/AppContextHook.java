package app.bravitor;

import android.content.Context;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import hooks.ModuleInitHook;

import kotlin.jvm.internal.Intrinsics;

public final class AppContextHook extends XC_MethodHook {

  public final AtomicBoolean initialized;
  public final ModuleInitHook hookCallback;
  public final XC_LoadPackage.LoadPackageParam loadPackageParam;

  /**
   * The context argument is not stored.
   */
  public AppContextHook(AtomicBoolean initialized, ModuleInitHook hookCallback, XC_LoadPackage.LoadPackageParam loadPackageParam, AtomicReference context) {
    this.initialized = initialized;
    this.hookCallback = hookCallback;
    this.loadPackageParam = loadPackageParam;
  }

  // Runs the callback once, with the first Context instance seen.
  @Override
  public void afterHookedMethod(MethodHookParam param) {
    Intrinsics.checkNotNullParameter(param, "param");
		Context context = (param.thisObject instanceof Context) ? (Context)param.thisObject : null;
    // compareAndSet lets exactly one caller run the callback, even when Contexts are created on
    // several threads. A non-Context thisObject leaves the flag unset, so a later Context can
    // still trigger it.
    if(context != null && this.initialized.compareAndSet(false, true)) {
      this.hookCallback.invoke(loadPackageParam, context);
    }
  }
}
