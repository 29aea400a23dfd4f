package payment.form

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import ch.datatrans.payment.R
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.cardnumber.CardNumberFragment
import app.selection.ClickGuard
import app.dialog.RetryContinueDialogModel
import payment.session.PaymentSession
import ui.loading.DismissDialogModel
import ui.loading.HeaderViewModel
import ui.loading.PaymentNavigator
import ui.loading.RetryDialogModel
import java.math.BigDecimal

/**
 * Joins the card screens to the payment screen: the card screen gets the transaction's card brands,
 * a card whose expiry and CVV are in is submitted and registered (a chosen saved card with its alias),
 * the flow's dialogs and its offer of currency conversion are shown, and the payment ends with the
 * registered card or goes back to choose another method.
 */
fun joinCardFlow(activity: FragmentActivity, navigator: PaymentNavigator, header: HeaderViewModel) {
    val provider = ViewModelProvider(activity)
    val cardViewModel = provider.get(CardPaymentViewModel::class.java)
    val flow = provider.get(PaymentFlowController::class.java)
    activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
            if (f !is CardNumberFragment) return
            cardViewModel.paymentMethods = PaymentSession.transactionModel?.methods.orEmpty()
                .filter { CardBrandInfo.logoOf(it) != CardBrandInfo.NO_LOGO }
            cardViewModel.cardLogos.value = cardViewModel.paymentMethods.map { CardBrandInfo.logoOf(it) }
        }
    }, false)
    cardViewModel.cvvDateEvent.observe(activity) {
        if (PaymentSession.expiry.isValid() && PaymentSession.card.isValid()) cardViewModel.submitCard()
    }
    cardViewModel.cardLiveData.observe(activity) { flow.register(it) }
    navigator.savedMethodEvent.observe(activity) { flow.pay(it) }
    flow.loading.observe(activity) { header.setLoading(it) }
    flow.continueEvent.observe(activity) { transactionId ->
        navigator.transactionModel.transactionId = transactionId
        navigator.navigateToResult()
    }
    flow.otherMethodEvent.observe(activity) {
        // A saved card was paid from the list itself, which then takes a pick again.
        ClickGuard.active.set(false)
        navigator.navigateBack.value = Unit
    }
    flow.showDcc.observe(activity) {
        val transaction = PaymentSession.transaction
        val amount = BigDecimal(transaction.dccAmount.ifEmpty { "0" }).movePointLeft(2).toPlainString()
        AlertDialog.Builder(activity).setTitle(R.string.payment_dcc_title).setCancelable(false)
            .setMessage(activity.getString(R.string.payment_dcc_message, amount, transaction.dccCurrency))
            .setPositiveButton(R.string.payment_dcc_accept) { _, _ ->
                transaction.dccApplied = true
                flow.continuePayment()
            }
            .setNegativeButton(R.string.payment_dcc_decline) { _, _ -> flow.continuePayment() }
            .show()
    }
    var shown: AlertDialog? = null
    flow.dialog.observe(activity) { model ->
        shown?.dismiss()
        shown = model?.let {
            val builder = AlertDialog.Builder(activity).setTitle(it.titleId).setMessage(it.messageId).setCancelable(false)
            when (it) {
                is DismissDialogModel -> builder.setPositiveButton(android.R.string.ok) { _, _ -> it.action() }
                is RetryDialogModel -> builder.setPositiveButton(R.string.payment_retry) { _, _ -> it.action() }
                is RetryContinueDialogModel -> builder.setPositiveButton(R.string.payment_retry) { _, _ -> it.retryAction() }
                    .setNegativeButton(R.string.payment_continue) { _, _ -> it.continueAction() }
            }
            builder.show()
        }
    }
}
