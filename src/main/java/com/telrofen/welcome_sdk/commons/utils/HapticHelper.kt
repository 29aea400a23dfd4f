package com.telrofen.welcome_sdk.commons.utils

import android.os.Vibrator

enum class HapticHelper(private val successMillis: Long, private val failureMillis: Long) {
    DEFAULT(50, 200);

    /** A short buzz for a success, a longer one otherwise; nothing without a vibrator. */
    @Suppress("DEPRECATION")
    fun vibrate(vibrator: Vibrator?, success: Boolean) {
        vibrator?.vibrate(if (success) successMillis else failureMillis)
    }
}
