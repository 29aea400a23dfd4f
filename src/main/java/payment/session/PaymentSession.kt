package payment.session

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.form.CardBrandInfo
import payment.form.PaymentForm
import transaction.TransactionModel

/** The payment under way, shared by the screens of every payment method. */
object PaymentSession {
    var transactionModel: TransactionModel? = null
    var paymentMethod: PaymentMethodType? = null

    /** The card being entered: its number as typed, CVV and expiry, and its transaction. */
    var paymentForm = PaymentForm("", CardBrandInfo(emptyList()))
    var savedCardNumber: String? = null
    var card = CardInput()
    var expiry = ExpiryInput()
    var transaction = TransactionState()

    fun resetCard() {
        paymentForm = PaymentForm("", CardBrandInfo(emptyList()))
        savedCardNumber = null
        card = CardInput()
        expiry = ExpiryInput()
        transaction = TransactionState()
    }
}
