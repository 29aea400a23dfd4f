/*
 * Static wrappers that pass a tag and message straight to the android.util.Log call of the same
 * level: verbose, debug, info or warning.
 */
package com.jallelor.sdk.logging;

import android.util.Log;

/** The SDK's log, written to the Android log. */
public final class IPLog {

  private IPLog() {
  }

  public static void v(String tag, String msg) {
    Log.v( tag, msg );
  }

  public static void d(String tag, String msg) {
    Log.d( tag, msg );
  }

  public static void i(String tag, String msg) {
    Log.i( tag, msg );
  }

  public static void w(String tag, String msg) {
    Log.w( tag, msg );
  }
}
