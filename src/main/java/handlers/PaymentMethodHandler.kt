package handlers

import ch.datatrans.payment.paymentmethods.PaymentMethodType

/** Tells whether a payment method can be used on this device. */
interface PaymentMethodHandler {
    suspend fun isInstalled(): Boolean

    fun paymentMethodType(): PaymentMethodType
}
