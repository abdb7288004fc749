package app.compat;

import android.util.Log;

import app.util.AppCompatDelegate;
import app.util.AppCompatDelegateImpl;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class ThemeHelper {
  
  public static void setDefaultNightMode2(int theme) {
    int nightMode;
    // theme -1 maps to 2, theme 1 maps to 1, and any other value maps to -1.
    switch(theme) {
      default: {
        nightMode = -1;
        break;
      }
      case -1: {
        nightMode = 2;
        break;
      }
      case 1: {
        nightMode = 1;
      }
    }
    int oldMode = AppCompatDelegate.b;
    if(nightMode != -1 && nightMode != 0 && nightMode != 1 && nightMode != 2 && nightMode != 3) {
      Log.d("AppCompatDelegate", "setDefaultNightMode() called with an unknown mode");
    } else if(AppCompatDelegate.b != nightMode) {
	    AppCompatDelegate.b = nightMode;
      Object lock = AppCompatDelegate.d_3;
      // The list is walked under the shared lock, and cleared weak references are skipped.
      synchronized(lock) {
      	for(Iterator iterator = AppCompatDelegate.c.iterator(); iterator.hasNext(); ) {
	        WeakReference<AppCompatDelegate> delegateRef = (WeakReference<AppCompatDelegate>)iterator.next();
	        AppCompatDelegate delegate = (AppCompatDelegate)delegateRef.get();
	        if(delegate != null) {
	        	((AppCompatDelegateImpl)delegate).m(true);
	        }
        }
      }
    }
  }
}
