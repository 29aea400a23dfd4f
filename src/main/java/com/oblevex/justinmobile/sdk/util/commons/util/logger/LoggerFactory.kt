package com.oblevex.justinmobile.sdk.util.commons.util.logger

import android.util.Log

/** Loggers that write to logcat under the class's simple name. */
object LoggerFactory {
    fun getLogger(type: Class<*>): ILogger =
        object : ILogger {
            override fun debug(message: String) {
                Log.d(type.simpleName, message)
            }

            override fun warn(message: String) {
                Log.w(type.simpleName, message)
            }
        }
}
