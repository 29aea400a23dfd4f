/*
 * Runs a MobilePay payment inside a fragment. On a fresh creation it starts a transaction through
 * the view model's processor. The view model answers with a redirect URL, which relayLauncher
 * hands to ExternalProcessRelayActivity. The relay's result then decides whether the payment
 * navigator completes, fails, relaunches the relay or navigates back. Errors and dialogs arrive as
 * LiveData from the view model, and observeViewModel forwards them to the loading view model and
 * the navigator, while onCreate and onDestroy switch the loading view model on and off as a pair.
 */
package app.mobilepay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import core.PaymentMethodFragment
import ch.datatrans.payment.paymentmethods.PaymentMethodType as PaymentMethod
import payment.session.PaymentSession
import app.dialog.DialogUtils
import app.processing.TransactionRequest
import ch.datatrans.payment.ExternalProcessRelayActivity
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.exception.AppNotInstalledException
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import kotlinx.coroutines.launch

internal class MobilePayFragment : PaymentMethodFragment() {

    /**
     * The session's transaction model is used only when the session's payment method is
     * MOBILE_PAY; otherwise the registry's current model is taken. This factory runs lazily on
     * first access, which happens in onCreate through observeViewModel.
     */
    private val viewModel by viewModels<MobilePayViewModel> {
        val transactionModel = PaymentSession.transactionModel
            .takeIf { PaymentSession.paymentMethod == PaymentMethod.MOBILE_PAY }
            ?: run {
                paymentNavigator()
                TransactionRegistry.transactionModel.current()
            }
        MobilePayViewModelFactory(null, this, transactionModel)
    }
    /**
     * Created as a field initializer, so the launcher exists before the fragment is created, as
     * the Activity Result API requires. Both the first redirect and any relaunch go through it.
     */
    private val relayLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleActivityResult(result)
    }
    /**
     * Holds the last URL posted by the view model, so that a RESULT_OK carrying a different
     * transaction id can reopen the relay with the same URL.
     */
    private var redirectUrl: String? = null

    private fun handleActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            // The external app could not be opened
            ExternalProcessRelayActivity.RESULT_APP_NOT_OPENED -> {
                val paymentMethod = PaymentMethodType.MOBILE_PAY
                val appName = paymentMethod.title.resolve(requireContext())
                // With exactly one supported app, dismissing the dialog fails the transaction
                // through transactionError. With any other count it posts cancelEvent, which the
                // observer turns into loadingViewModel().cancel().
                if (PaymentSession.transactionModel!!.supportedApps.size == 1) {
                    viewModel.errorDialog.postValue(DialogUtils.appNotInstalledDialog(appName) {
                        viewModel.errorDialog.postValue(null)
                        viewModel.transactionError.postValue(AppNotInstalledException(appName, paymentMethod))
                    })
                } else {
                    viewModel.errorDialog.postValue(DialogUtils.appNotInstalledDialog(appName) {
                        viewModel.errorDialog.postValue(null)
                        viewModel.cancelEvent.postValue(Unit)
                    })
                }
            }

            Activity.RESULT_OK -> {
                val transactionId = result.data?.getStringExtra("extra_transaction_id")
                // If the relay returns id "A" and the session also holds "A", the payment
                // completes. If it returns "B" and a redirectUrl is stored, the relay is
                // relaunched; "B" with no URL navigates back. A result without the extra completes
                // directly.
                if (transactionId != null) {
                    if (PaymentSession.transactionModel!!.id == transactionId) {
                        paymentNavigator().complete(PaymentSession.transactionModel!!)
                    } else if (redirectUrl != null) {
                        val intent = Intent(requireContext(), ExternalProcessRelayActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("REDIRECT_URL", redirectUrl)
                        intent.putExtras(bundle)
                        relayLauncher.launch(intent)
                    } else {
                        paymentNavigator().navigateBack.value = null
                    }
                } else {
                    paymentNavigator().complete(PaymentSession.transactionModel!!)
                }
            }

            else -> paymentNavigator().complete(PaymentSession.transactionModel!!)
        }
    }

    fun observeViewModel() {
        viewModel.redirectUrlEvent.observe(this) { redirectUrl ->
            this.redirectUrl = redirectUrl
            if (redirectUrl != null) {
                val intent = Intent(requireContext(), ExternalProcessRelayActivity::class.java)
                val bundle = Bundle()
                bundle.putString("REDIRECT_URL", this.redirectUrl)
                intent.putExtras(bundle)
                relayLauncher.launch(intent)
            } else {
                paymentNavigator().navigateBack.value = null
            }
        }

        viewModel.transactionError.observe(this) {
            paymentNavigator().fail(PaymentSession.transactionModel!!, it)
        }

        viewModel.errorDialog.observe(this) { errorModel ->
            if (errorModel != null) {
                loadingViewModel().errorModel.postValue(errorModel)
            } else {
                loadingViewModel().dismissError()
            }
        }

        viewModel.cancelEvent.observe(this) {
            loadingViewModel().cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadingViewModel().setActive(true)

        observeViewModel()

        // onRedirectUrl sets the id, so a recreated fragment or a returning redirect never starts
        // a second transaction.
        if (savedInstanceState == null && viewModel.transactionModel.id == null) {
            lifecycleScope.launch {
                val processor = viewModel.processor
                val config = MobilePayRequestConfig(viewModel.transactionModel.appScheme.appScheme!! + "://datatrans-sdk/mobilepay")
                processor.launcher.launch(
                    false,
                    TransactionRequest(
                        processor,
                        config,
                        null
                    )
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reverses the setActive(true) call made in onCreate.
        loadingViewModel().setActive(false)
    }
}
