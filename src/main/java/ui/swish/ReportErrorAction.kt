/*
 * Turns a failure into a transaction error: clears the shown error model, then posts an exception
 * on transactionError.
 */
package ui.swish

import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.BackendException
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import payment.session.PaymentSession

class ReportErrorAction(
    private val viewModel: TransactionViewModel,
    private val error: Exception
) : () -> Unit {
    override fun invoke() {
        viewModel.errorModel.postValue(null)

        // A BackendException supplies its own id; any other error needs a non-null session model,
        // or !! throws.
        val transactionId = (error as? BackendException)?.transactionId
            ?: PaymentSession.transactionModel!!.transactionId

        // A TechnicalException passes through unchanged; anything else is wrapped as a SWISH
        // AuthenticationException.
        val transactionException = error as? TechnicalException ?: AuthenticationException(
            error,
            PaymentMethodType.SWISH,
            transactionId
        )

        viewModel.transactionError.postValue(
            transactionException
        )
    }
}
