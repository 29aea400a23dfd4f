package payment.form

import payment.session.PaymentSession

/** Starts the card flow of a new payment: a card entered for an earlier payment is forgotten. */
object SdkInitializer {
    fun initialize() {
        PaymentSession.resetCard()
    }
}
