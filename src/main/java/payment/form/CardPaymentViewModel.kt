/*
 * Holds the card form's UI state and builds a Card from the shared PaymentSession, which it reads
 * and resets rather than owning. Results reach the UI only through the exposed LiveData and event
 * fields. Callers run startRegistration first, which clears stale data after a card-number change
 * and then signals the date and CVV step, and call submitCard once expiry and card validate.
 */
package payment.form

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import livedata.EventLiveData
import payment.model.DccNeededState
import payment.session.PaymentSession
import ch.datatrans.payment.api.tokenization.PCIPTokenization
import ch.datatrans.payment.api.tokenization.PCIPTokenizationRegistry
import ch.datatrans.payment.paymentmethods.Card
import ch.datatrans.payment.paymentmethods.CardExpiryDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CardPaymentViewModel : ViewModel() {

    var paymentMethods: List<PaymentMethod> = emptyList()

    val cardLogos: MutableLiveData<List<Int>>

    /**
     * SdkInitializer runs before cardLogos is set, and cardLogos starts as a one-item list holding
     * the default logo.
     */
    init {
        SdkInitializer.initialize()
        cardLogos = MutableLiveData(listOf(CardBrandInfo.defaultLogo))
    }

    val tokenLiveData = MutableLiveData<Any>()

    val dccPromptLiveData = MutableLiveData<Any>()

    val dccLiveData = MutableLiveData<Any>()

    val loadingLiveData = MutableLiveData<Any>()

    val cvvDateEvent = EventLiveData<Any>()

    val cardLiveData = MutableLiveData<Card>()

    val finishLiveData = MutableLiveData<Any>()

    val errorLiveData = MutableLiveData<Any>()

    val resultLiveData = MutableLiveData<Any>()

    val resultEvent = EventLiveData<Any>()

    /**
     * Read once at construction; null when the registry has no tokenization, which makes isCvvOnly
     * false.
     */
    val tokenization: PCIPTokenization? = PCIPTokenizationRegistry.getTokenization()

    val isCvvOnly: Boolean
        get() = tokenization?.cvvOnlyCard != null

    fun startRegistration(withDelay: Boolean) {
        // a changed card number clears the entered card, expiry and transaction data
        if (PaymentSession.paymentForm.number != PaymentSession.savedCardNumber) {
            // Storing the number lets a repeat call with the same number keep what was already
            // entered.
            PaymentSession.savedCardNumber = PaymentSession.paymentForm.number
            PaymentSession.card.complete = false
            PaymentSession.card.cvv = ""
            PaymentSession.expiry.value = ""
            PaymentSession.transaction.transactionId = ""
            PaymentSession.transaction.currency = ""
            PaymentSession.transaction.amount = -1
            PaymentSession.transaction.dccCurrency = ""
            PaymentSession.transaction.dccAmount = ""
            PaymentSession.transaction.dccNeeded = DccNeededState.NOT_NEEDED
            PaymentSession.transaction.dccApplied = false
        }

        viewModelScope.launch(Dispatchers.Main) {
            if (withDelay) {
                // The 200 ms delay applies only when withDelay is true; either way the DATE_CVV
                // key is posted from the main dispatcher once per call.
                delay(200L)
            }
            cvvDateEvent.postValue(MessageKeys.DATE_CVV)
        }
    }

    fun submitCard() {
        // Throws IllegalStateException unless expiry and card both validate.
        check(PaymentSession.expiry.isValid() && PaymentSession.card.isValid())
        val paymentMethodType = PaymentSession.paymentForm.paymentMethodInfo.paymentMethodType!!
        // Expiry is read as MMYY: "0426" gives month 4 and, with length 4, year 26.
        cardLiveData.postValue(
            Card(
                paymentMethodType,
                PaymentSession.paymentForm.number,
                CardExpiryDate(
                    PaymentSession.expiry.value.takeIf { it.length >= 2 }?.take(2)?.toIntOrNull()!!,
                    PaymentSession.expiry.value.takeIf { it.length == 4 }?.takeLast(2)?.toIntOrNull()!!
                ),
                PaymentSession.card.cvv
            )
        )
    }
}
