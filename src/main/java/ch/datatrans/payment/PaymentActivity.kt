package ch.datatrans.payment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import app.selection.PaymentMethodSelectionFragment
import ch.datatrans.payment.api.TransactionRegistry
import payment.form.joinCardFlow
import payment.viewmodel.TransactionViewModel
import payment.viewmodel.TransactionViewModelFactory
import transaction.TransactionModel
import app.dialog.AppNotInstalledDialogModel
import ui.loading.DismissDialogModel
import ui.loading.ErrorModel
import ui.loading.HeaderViewModel
import ui.loading.RetryDialogModel
import ui.loading.RetryErrorModel
import ui.loading.PaymentNavigator

/**
 * The payment screen. Started with a transaction's mobile token, it loads the transaction, lets the
 * customer choose a payment method, opens that method's screen, and ends with the payment's result:
 * RESULT_OK, or RESULT_CANCELED with [EXTRA_ERROR] when the payment failed.
 */
class PaymentActivity : AppCompatActivity() {
    private val navigator: PaymentNavigator by viewModels()
    private val header: HeaderViewModel by viewModels()
    private var errorDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dtpl_payment_activity)
        val mobileToken = checkNotNull(intent.getStringExtra(EXTRA_MOBILE_TOKEN)) { "No mobile token given" }
        // The caller may have registered the transaction with its options; else it is the token alone.
        val model = TransactionRegistry.transactionModel.model?.takeIf { it.mobileToken == mobileToken }
            ?: TransactionModel(mobileToken)
        TransactionRegistry.transactionModel.model = model
        navigator.transactionModel = model

        val transactionViewModel = ViewModelProvider(this, TransactionViewModelFactory(application, model))
            .get(TransactionViewModel::class.java)
        transactionViewModel.transactionLiveData.observe(this) {
            show(PaymentMethodSelectionFragment(), false)
        }
        observeNavigation()
        joinCardFlow(this, navigator, header)
        if (savedInstanceState == null) {
            header.setLoading(true)
            transactionViewModel.initialize()
        }
    }

    private fun observeNavigation() {
        val loading = findViewById<View>(R.id.payment_loading)
        val message = findViewById<TextView>(R.id.payment_message)
        header.loading.observe(this) { loading.visibility = if (it) View.VISIBLE else View.GONE }
        header.message.observe(this) { message.text = it }
        header.messageDescription.observe(this) { message.contentDescription = it }
        navigator.screenEvent.observe(this) { className ->
            show(supportFragmentManager.fragmentFactory.instantiate(classLoader, className), true)
        }
        navigator.resultEvent.observe(this) { error ->
            setResult(if (error == null) RESULT_OK else RESULT_CANCELED,
                Intent().putExtra(EXTRA_TRANSACTION_ID, navigator.transactionModel.transactionId)
                    .putExtra(EXTRA_ERROR, error))
            finish()
        }
        navigator.cancelEvent.observe(this) { cancel() }
        header.cancelled.observe(this) { cancel() }
        navigator.navigateBack.observe(this) { supportFragmentManager.popBackStack() }
        header.errorModel.observe(this) { model ->
            errorDialog?.dismiss()
            errorDialog = model?.let { showError(it) }
        }
    }

    /** Shows an error as a dialog whose buttons run its actions. */
    private fun showError(model: ErrorModel): AlertDialog {
        val builder = AlertDialog.Builder(this).setTitle(model.titleId).setCancelable(false)
            .setMessage(if (model is AppNotInstalledDialogModel) getString(model.messageId, model.appName) else getString(model.messageId))
        when (model) {
            is DismissDialogModel -> builder.setPositiveButton(android.R.string.ok) { _, _ -> model.action() }
            is AppNotInstalledDialogModel -> builder.setPositiveButton(android.R.string.ok) { _, _ -> model.action() }
            is RetryDialogModel -> builder.setPositiveButton(R.string.payment_wallets_retry) { _, _ -> model.action() }
            is RetryErrorModel -> builder.setPositiveButton(R.string.payment_wallets_retry) { _, _ -> model.retryAction() }
                .setNegativeButton(R.string.datatrans_sdk_cancel) { _, _ -> model.cancelAction() }
            else -> builder.setPositiveButton(android.R.string.ok) { _, _ -> header.hideError() }
        }
        return builder.show()
    }

    private fun show(fragment: Fragment, addToBackStack: Boolean) {
        supportFragmentManager.commit {
            replace(R.id.payment_container, fragment)
            if (addToBackStack) addToBackStack(null)
        }
    }

    private fun cancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    companion object {
        const val EXTRA_MOBILE_TOKEN = "mobileToken"
        const val EXTRA_TRANSACTION_ID = "transactionId"
        const val EXTRA_ERROR = "error"

        fun intent(context: Context, mobileToken: String): Intent =
            Intent(context, PaymentActivity::class.java).putExtra(EXTRA_MOBILE_TOKEN, mobileToken)
    }
}
