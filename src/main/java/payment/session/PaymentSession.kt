package payment.session

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import transaction.TransactionModel

/** The payment under way, shared by the screens of every payment method. */
object PaymentSession {
    var transactionModel: TransactionModel? = null
    var paymentMethod: PaymentMethodType? = null
}
