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
            // row is clicked.
            paymentMethod = methods[index]
        }
        selectionViewModel.selectionEvent.value = null
    }
}
