package paymentmethod

import handlers.PaymentMethodHandler
import payment.viewmodel.PaymentState

object PaymentMethodFactory {
    /** A method the transaction does not offer needs no check on the device. */
    fun create(handler: PaymentMethodHandler, paymentState: PaymentState): PaymentMethodHandler =
        object : PaymentMethodHandler by handler {
            override suspend fun isInstalled(): Boolean =
                handler.paymentMethodType() !in paymentState.paymentMethods.value || handler.isInstalled()
        }
}
