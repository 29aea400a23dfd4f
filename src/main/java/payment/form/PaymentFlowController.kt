package payment.form

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.CreditCardDccResult
import app.xmlrequest.XmlServiceClient
import ch.datatrans.payment.R
import ch.datatrans.payment.api.DCCShowMode
import ch.datatrans.payment.paymentmethods.Card
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import core.ApiClient
import kotlinx.coroutines.launch
import payment.model.DccNeededState
import payment.model.DccType
import payment.session.PaymentSession
import ui.loading.ErrorModel
import ui.loading.RetryDialogModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The card payment after the card is entered: registers it with the back-end, decides whether to
 * offer currency conversion, and shows the dialogs of what fails.
 */
open class PaymentFlowController : ViewModel() {

    /** What the back-end answered about currency conversion. */
    class DccHandler {
        var dccNeeded = DccNeededState.NOT_NEEDED
            private set
        var result: CreditCardDccResult? = null
            private set

        fun handleResult(result: CreditCardDccResult) {
            this.result = result
            dccNeeded = if (result.dccCurrency != null && result.dccAmount != null) DccNeededState.NEEDED else DccNeededState.NOT_NEEDED
            PaymentSession.transaction.apply {
                transactionId = result.transactionId
                dccCurrency = result.dccCurrency.orEmpty()
                dccAmount = result.dccAmount?.toString().orEmpty()
                dccNeeded = this@DccHandler.dccNeeded
            }
        }
    }

    /** How often a saved card offers conversion; per alias, how many times it was offered and when last. */
    class DccPreferences(var showMode: DCCShowMode = DCCShowMode.SMART) {
        class Entry(val count: Int, val date: String)

        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val entries = mutableMapOf<String, Entry>()

        fun entry(alias: String): Entry = entries[alias] ?: Entry(0, dateFormat.format(Date()))
    }

    class FlowState {
        var savedPaymentMethod: SavedPaymentMethod? = null
        var transactionId: String? = null
        var alias: String? = null
    }

    var service = XmlServiceClient(XmlServiceClient.Urls(ApiClient.baseUrl))
    var card: Card? = null

    /** The card form is not shown (the merchant's app took the card). */
    var hiddenMode = false

    val loading = MutableLiveData<Boolean>()
    val dialog = MutableLiveData<ErrorModel?>()
    val dialogDismissed = MutableLiveData<Unit>()
    val showDcc = MutableLiveData<Unit>()
    val otherMethodEvent = MutableLiveData<String?>()

    /** The card is registered and the payment goes on: the transaction id. */
    val continueEvent = MutableLiveData<String?>()

    val dccHandler = DccHandler()
    val dccPreferences = DccPreferences()
    val paymentState = FlowState()

    val dccType: DccType
        get() = when {
            paymentState.savedPaymentMethod != null && hiddenMode -> DccType.SAVED_PAYMENT_HIDDEN_MODE
            paymentState.savedPaymentMethod != null -> DccType.SAVED_PAYMENT
            hiddenMode -> DccType.CARD_HIDDEN_MODE
            else -> DccType.CARD
        }

    fun register(card: Card) {
        this.card = card
        paymentState.savedPaymentMethod = null
        retry()
    }

    /** Pays with a saved card: its alias stands for the card. */
    fun pay(savedMethod: SavedPaymentMethod) {
        paymentState.savedPaymentMethod = savedMethod
        retry()
    }

    fun retry() {
        viewModelScope.launch { paymentFlowRegistrationCoroutine(this@PaymentFlowController) }
    }

    /** The registration's answer: conversion offered, or the payment goes on. */
    fun onRegistered(result: CreditCardDccResult) {
        try {
            PaymentResultHandler(this)(result, dccType)
        } catch (e: Exception) {
            PaymentErrorHandler(this)(e, dccType)
        }
    }

    fun continuePayment() {
        loading.postValue(false)
        continueEvent.postValue(paymentState.transactionId)
    }

    /** The back-end could not be reached: offer to register again. */
    fun onPaymentException() {
        loading.postValue(false)
        dialog.postValue(
            RetryDialogModel(R.string.datatrans_sdk_error_title_generic, R.string.datatrans_sdk_error_message_connection_retry, RetryAction(this))
        )
    }
}
