/*
 * Exception that carries a numeric code; its message joins the code with a fixed description, e.g.
 * 402 gives "Error 402: no digital key for this lock".
 */
package com.oblevex.justinmobile.sdk.exceptions

/** A failed BLE flow, by error code. */
class JustinException(val errorCode: Int) : Exception("Error $errorCode: ${describe(errorCode)}") {
    private companion object {
        /**
         * Codes other than the five listed read as "unknown".
         */
        fun describe(code: Int) =
            when (code) {
                400 -> "connection ended"
                402 -> "no digital key for this lock"
                406 -> "lock disconnected"
                409 -> "lock service not found"
                412 -> "unsupported lock protocol version"
                else -> "unknown"
            }
    }
}
