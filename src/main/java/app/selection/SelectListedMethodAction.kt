package app.selection

import ch.datatrans.payment.paymentmethods.PaymentMethodType

class SelectListedMethodAction(
    private val selectionViewModel: SelectionViewModel,
    private val methods: List<PaymentMethodType>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        selectionViewModel.transactionModel.apply {
            // index is not checked at construction; an index outside methods throws only when the
            // row is clicked. The listed methods, not the model's own, are the rows' order.
            paymentMethod = this@SelectListedMethodAction.methods[index]
        }
        selectionViewModel.selectionEvent.value = null
    }
}
