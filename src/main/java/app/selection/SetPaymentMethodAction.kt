/*
 * Click action that sets the payment method on the selection model, then fires selectionEvent so
 * navigation follows.
 */
package app.selection

import ch.datatrans.payment.paymentmethods.PaymentMethodType

class SetPaymentMethodAction(
    private val selectionViewModel: SelectionViewModel,
    private val type: PaymentMethodType
) : () -> Unit {
    override fun invoke() {
        selectionViewModel.transactionModel.paymentMethod = type
        selectionViewModel.selectionEvent.value = null
    }
}
