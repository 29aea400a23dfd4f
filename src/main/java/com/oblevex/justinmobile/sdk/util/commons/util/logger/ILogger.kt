/*
 * Logging contract with two levels, debug and warn.
 */
package com.oblevex.justinmobile.sdk.util.commons.util.logger

interface ILogger {
    fun debug(message: String)

    fun warn(message: String)
}
