/*
 * Builds the ViewModel factory for TransactionFragment and picks which transaction model the Swish
 * view model receives.
 */
package ui.swish

import androidx.lifecycle.ViewModelProvider
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.paymentmethods.PaymentMethodType as PaymentMethod
import payment.session.PaymentSession

class TransactionViewModelFactory(private val owner: TransactionFragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The session's model is only reused when it belongs to a Swish payment
        val transaction = PaymentSession.transactionModel
            .takeIf { PaymentSession.paymentMethod == PaymentMethod.SWISH }
            ?: run {
                owner.listener()
                TransactionRegistry.transactionModel.swishTransactionModel()
            }

        return SwishViewModelFactory(null, owner, transaction)
    }
}
