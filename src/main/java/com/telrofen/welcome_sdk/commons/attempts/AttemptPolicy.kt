package com.telrofen.welcome_sdk.commons.attempts

import android.content.Context
import android.net.ConnectivityManager

object AttemptPolicy {
    /** A failed attempt counts against the limit only when the device was online, so the failure was the user's. */
    @JvmStatic
    fun shouldCountAttempt(context: Context?): Boolean {
        val connectivity = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivity?.activeNetworkInfo?.isConnected ?: true
    }
}
