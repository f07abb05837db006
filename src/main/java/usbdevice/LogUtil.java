/*
 * Static wrappers that pass the tag, the message and, for errors, the exception straight to
 * android.util.Log at debug, error and info level.
 */
package usbdevice;

import android.util.Log;

public class LogUtil {
  public static void logDebug(final String tag, final String message) {
    Log.d(tag, message);
  }
  
  public static void logError(final String tag, final String message, final Exception ex) {
    Log.e(tag, message, ex);
  }
  
  public static void logInfo(final String tag, final String message) {
    Log.i(tag, message);
  }
}
