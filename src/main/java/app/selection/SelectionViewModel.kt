package app.selection

import androidx.lifecycle.ViewModel
import ch.datatrans.payment.R
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import livedata.EventLiveData
import transaction.TransactionModel

/** The payment-method list: builds its rows from the transaction and takes the customer's pick. */
class SelectionViewModel(val transactionModel: TransactionModel) : ViewModel() {
    val selectionEvent = EventLiveData<Any?>()

    /**
     * One row per method: those the customer has saved come first, Google Pay gets its own button.
     * With [savedOnly] only the saved ones are listed.
     */
    fun filterMethods(methods: List<PaymentMethodType>, savedOnly: Boolean): List<Any> {
        val saved = transactionModel.savedMethods.map { it.type }
        val listed = methods.filter { !savedOnly || it in saved }.sortedBy { it !in saved }
        return listed.mapIndexed { index, type ->
            if (type == PaymentMethodType.GOOGLE_PAY) {
                GooglePayItem(SetPaymentMethodOnlyAction(this, type))
            } else {
                PaymentMethodItem(R.drawable.dtpl_payment_method_icon, type.title, null, SelectListedMethodAction(this, listed, index))
            }
        }
    }
}
