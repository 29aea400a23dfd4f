package com.telrofen.welcome_sdk.commons.extensions

import com.telrofen.welcome_sdk.commons.exceptions.NoConnectivityException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object CommonConfig {
    /** The back-end could not be reached (as opposed to an answer that reports an error). */
    @JvmStatic
    fun isNetworkError(error: Throwable): Boolean = error is NoConnectivityException || error is ConnectException ||
        error is UnknownHostException || error is SocketTimeoutException
}
