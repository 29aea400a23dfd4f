/*
 * Stores the given method on the selection model before firing selectionEvent; that order matters
 * because the observer reads the model.
 */
package app.selection

import ch.datatrans.payment.paymentmethods.PaymentMethodType

class SetPaymentMethodOnlyAction(
    private val selectionViewModel: SelectionViewModel,
    private val type: PaymentMethodType
) : () -> Unit {
    override fun invoke() {
        selectionViewModel.transactionModel.apply {
            paymentMethod = type
        }
        selectionViewModel.selectionEvent.value = null
    }
}
