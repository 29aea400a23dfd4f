package com.telrofen.welcome_sdk.commons.extensions

object ThrowableExtensions {
    /** An error of a job that was stopped on purpose (the screen went away), not one to report. */
    @JvmStatic
    fun isIgnorable(error: Throwable): Boolean = error is InterruptedException || error.cause is InterruptedException
}
