package app.bravitor;

import de.robv.android.xposed.XposedBridge;

public final class Logger {
  public static void log(String string) {
    // Example: log("x") writes "[BraviTor] --> x" to the Xposed log.
    XposedBridge.log("[BraviTor] " + "--> " + string);
  }
}
