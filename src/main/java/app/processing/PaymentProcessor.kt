package app.processing

import app.launcher.PaymentLauncher
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import core.ApiClient
import transaction.TransactionOptions

/** Runs a payment method's requests to the transaction's address at the back-end ([transactionDomain]). */
class PaymentProcessor(
    val launcher: PaymentLauncher,
    val redirectCallback: RedirectCallback,
    transactionDomain: String,
    val transactionOptions: TransactionOptions,
    val paymentMethodType: PaymentMethodType
) {
    val apiClient = ApiClient(transactionDomain)
}

/** Told where the payment goes on, outside the app, and under which transaction id. */
interface RedirectCallback {
    fun onRedirectUrl(redirectUrl: String, transactionId: String)
}
