package ui.loading

import androidx.lifecycle.ViewModel
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.exception.TransactionException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.PaymentMethodType.*
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import livedata.EventLiveData
import payment.session.PaymentSession
import transaction.TransactionModel

/**
 * Leads the payment screen from one step to the next: holds the transaction, opens the chosen
 * method's screen, and ends the payment with its result.
 */
class PaymentNavigator : ViewModel() {
    lateinit var transactionModel: TransactionModel

    /** The next screen's Fragment class name. */
    val screenEvent = EventLiveData<String>()

    /** The payment ended: null when it succeeded, else why it failed. */
    val resultEvent = EventLiveData<TransactionException?>()
    val cancelEvent = EventLiveData<Any?>()
    val navigateBack = EventLiveData<Any?>()

    /** A saved card was chosen: it pays with its alias, without the card screen. */
    val savedMethodEvent = EventLiveData<SavedPaymentMethod>()

    fun navigateToNext() {
        val type = transactionModel.paymentMethod!!
        PaymentSession.transactionModel = transactionModel
        PaymentSession.paymentMethod = type
        val saved = transactionModel.card?.takeIf { it.type == type } ?: transactionModel.savedMethods.find { it.type == type }
        if (saved != null && screens[type] == CARD) savedMethodEvent.value = saved
        else screens[type]?.let { screenEvent.value = it }
            ?: transactionFailed(transactionModel, TechnicalException("$type can't be paid here", null, type, null))
    }

    fun navigateToResult() = transactionSuccess(transactionModel)

    fun transactionSuccess(webTransactionModel: TransactionModel) {
        transactionModel = webTransactionModel
        resultEvent.postValue(null)
    }

    fun transactionFailed(webTransactionModel: TransactionModel, transactionException: TransactionException) {
        transactionModel = webTransactionModel
        resultEvent.postValue(transactionException)
    }

    fun complete(model: TransactionModel) = transactionSuccess(model)

    fun fail(model: TransactionModel, exception: TransactionException) = transactionFailed(model, exception)

    companion object {
        private const val CARD = "app.cardnumber.CardNumberFragment"

        /** The screen of each method; looked up by name, so a flow joins as soon as it is built. */
        val screens: Map<PaymentMethodType, String> = mapOf(
            VISA to CARD, MASTER_CARD to CARD, AMERICAN_EXPRESS to CARD, JCB to CARD, DISCOVER to CARD,
            SWISH to "ui.swish.TransactionFragment",
            MOBILE_PAY to "app.mobilepay.MobilePayFragment",
            GOOGLE_PAY to "googlepay.GooglePayFragment"
        )
    }
}
