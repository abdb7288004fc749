package app.compat;

import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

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
    int oldMode = AppCompatDelegate.getDefaultNightMode();
    if(nightMode != -1 && nightMode != 0 && nightMode != 1 && nightMode != 2 && nightMode != 3) {
      Log.d("AppCompatDelegate", "setDefaultNightMode() called with an unknown mode");
    } else if(oldMode != nightMode) {
      // The library applies the mode to every live delegate.
      AppCompatDelegate.setDefaultNightMode(nightMode);
    }
  }
}
