// Stand-in for the Google Pay API of Google Play services (play-services-wallet), which can't be had
// here: the request and answer types the app uses, carried as the Google Pay JSON they stand for, and
// how an error answer reads. The sheet itself stands in GooglePaySheetActivity.
package com.google.android.gms.wallet

import android.content.Intent
import com.google.android.gms.common.api.Status

class PaymentDataRequest private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        @JvmStatic
        fun fromJson(json: String) = PaymentDataRequest(json)
    }
}

class PaymentData private constructor(private val json: String) {
    fun toJson(): String = json

    companion object {
        const val EXTRA_PAYMENT_DATA = "com.google.android.gms.wallet.PaymentData"

        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentData? = intent.getStringExtra(EXTRA_PAYMENT_DATA)?.let(::PaymentData)
    }
}

object AutoResolveHelper {
    const val RESULT_ERROR = 1
    const val EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status"

    @JvmStatic
    fun getStatusFromIntent(intent: Intent?): Status? =
        intent?.takeIf { it.hasExtra(EXTRA_STATUS) }?.let { Status(it.getIntExtra(EXTRA_STATUS, 0)) }
}
