package app.compat;

import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

public abstract class ThemeHelper {
  
  public static void applyTheme(int theme) {
    int nightMode;
    // theme -1 maps to MODE_NIGHT_YES, theme 1 to MODE_NIGHT_NO, and any other value to
    // MODE_NIGHT_FOLLOW_SYSTEM.
    switch(theme) {
      default: {
        nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        break;
      }
      case -1: {
        nightMode = AppCompatDelegate.MODE_NIGHT_YES;
        break;
      }
      case 1: {
        nightMode = AppCompatDelegate.MODE_NIGHT_NO;
      }
    }
    int oldMode = AppCompatDelegate.getDefaultNightMode();
    if(nightMode != AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM && nightMode != AppCompatDelegate.MODE_NIGHT_AUTO_TIME
        && nightMode != AppCompatDelegate.MODE_NIGHT_NO && nightMode != AppCompatDelegate.MODE_NIGHT_YES
        && nightMode != AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY) {
      Log.d("AppCompatDelegate", "setDefaultNightMode() called with an unknown mode");
    } else if(oldMode != nightMode) {
      // The library applies the mode to every live delegate.
      AppCompatDelegate.setDefaultNightMode(nightMode);
    }
  }
}
