/*
 * Click action that stores both the method type and the Boncard type on the selection model, then
 * sets selectionEvent so the fragment's observer navigates onward.
 */
package app.selection

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.boncard.BoncardType

class SelectBoncardAction(
    private val selectionViewModel: SelectionViewModel,
    private val type: PaymentMethodType,
    private val boncardType: BoncardType
) : () -> Unit {
    override fun invoke() {
        selectionViewModel.transactionModel.apply {
            paymentMethod = type
            boncardType = this@SelectBoncardAction.boncardType
        }
        selectionViewModel.selectionEvent.value = null
    }
}
