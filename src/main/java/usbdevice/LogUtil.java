package usbdevice;

import android.util.Log;

/**
 * Pass-throughs to android.util.Log. The first argument is the log tag.
 */
public class LogUtil {
  public static void logDebug(final String s, final String s1) {
    Log.d(s, s1);
  }
  
  public static void logError(final String s, final String s1, final Exception ex) {
    Log.e(s, s1, ex);
  }
  
  public static void logInfo(final String s, final String s1) {
    Log.i(s, s1);
  }
}
