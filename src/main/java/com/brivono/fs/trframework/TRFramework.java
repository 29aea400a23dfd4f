/*
 * Sends the framework's messages to Android's debug log, tagged with the calling class's simple
 * name and prefixed with the method.
 */
package com.brivono.fs.trframework;

import android.util.Log;

/** The framework's logging. */
final class TRFramework {
    private TRFramework() {
    }

    static void log(Class<?> type, String method, String message) {
        Log.d(type.getSimpleName(), method + ": " + message);
    }
}
