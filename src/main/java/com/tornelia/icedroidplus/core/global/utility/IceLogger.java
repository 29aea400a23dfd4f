/*
 * Passes each call straight to android.util.Log at the matching level, debug, warning or error,
 * optionally with a throwable.
 */
package com.tornelia.icedroidplus.core.global.utility;

import android.util.Log;

/** The app's log, tagged by class. */
public class IceLogger {
  public static void d(String tag, String message) {
    Log.d(tag, message);
  }

  public static void w(String tag, String message) {
    Log.w(tag, message);
  }

  public static void w(String tag, String message, Throwable t) {
    // Adds the throwable's stack trace to the log entry.
    Log.w(tag, message, t);
  }

  public static void e(String tag, String message) {
    Log.e(tag, message);
  }

  public static void e(String tag, String message, Throwable t) {
    Log.e(tag, message, t);
  }
}
