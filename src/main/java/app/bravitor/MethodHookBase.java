package app.bravitor;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;

public abstract class MethodHookBase extends XC_MethodHook {
	
  public void afterHook(MethodHookParam param) {
	
	}

	/**
	 * Null params are skipped. Any Throwable from afterHook or beforeHook is logged and never
	 * propagates into the hooked method.
	 */
	public final void afterHookedMethod(MethodHookParam param) {
	  if(param != null) {
		  try {
			  this.afterHook(param);
		  } catch(Throwable ex) {
			  XposedBridge.log(ex);
		  }
	  }
	}

	public void beforeHook(MethodHookParam param) {
		
	}
	
	public final void beforeHookedMethod(MethodHookParam param) {
		if(param != null) {
			try {
				this.beforeHook(param);
			} catch(Throwable ex) {
				XposedBridge.log(ex);
			}
		}
	}
}
