/*
 * Holds the live data that a wallet payment's screen observes. This covers a nullable error
 * dialog, a loading flag, and one-shot events for cancel, dismiss, completion, transaction and
 * authentication errors, redirect URLs and Google Pay requests.
 */
package app.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.TransactionException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import com.google.android.gms.wallet.PaymentDataRequest
import livedata.EventLiveData
import transaction.TransactionModel
import ui.loading.ErrorModel

/** What a wallet payment's screen shows and is told by its view model. */
open class BasePaymentViewModel(val paymentMethod: PaymentMethodType, val transactionModel: TransactionModel) : ViewModel() {
    /** The error dialog shown; null hides it. */
    val dialog = MutableLiveData<ErrorModel?>()
    /**
     * errorDialog returns the same object as dialog, so a value posted to either reaches the same
     * observers.
     */
    val errorDialog get() = dialog
    val loading = MutableLiveData<Boolean>()
    val cancelEvent = EventLiveData<Unit>()
    val dismissSignal = EventLiveData<Any?>()
    val completed = EventLiveData<Any?>()
    val transactionError = EventLiveData<TransactionException>()
    val authenticationError = EventLiveData<AuthenticationException>()
    val redirectUrlEvent = EventLiveData<String?>()
    val paymentDataRequest = EventLiveData<PaymentDataRequest>()
}
