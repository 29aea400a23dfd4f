/*
 * Connects a GooglePayViewModel to the screen: each observer turns one of the view model's events
 * into a launch, a header change or a navigator call. The two launchers feed what the sheet or the
 * external process returns back into the view model.
 */
package googlepay

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import ch.datatrans.payment.ExternalProcessRelayActivity
import com.google.android.gms.wallet.GooglePaySheetActivity
import core.PaymentMethodFragment
import kotlinx.coroutines.launch
import payment.session.PaymentSession

/**
 * The Google Pay screen: opens the Google Pay sheet with the view model's request, hands its answer
 * back, and ends the payment with the view model's outcome. Cancelling the sheet goes back.
 */
internal class GooglePayFragment : PaymentMethodFragment() {
    /**
     * The factory reads PaymentSession.transactionModel when the view model is first used in
     * onCreate; if it is null, the !! throws.
     */
    private val viewModel by viewModels<GooglePayViewModel> { GooglePayViewModelFactory(PaymentSession.transactionModel!!) }

    /**
     * Registered as field initializers, before the fragment is created, as the Activity Result API
     * requires. handleActivityResult suspends, so it runs in a lifecycle coroutine.
     */
    private val sheetLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        lifecycleScope.launch { viewModel.handleActivityResult(result.resultCode, result.data) }
    }

    /**
     * The external process's result is not read: any return completes Google Pay with the current
     * transaction.
     */
    private val webProcessLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.completeGooglePay(viewModel.transactionModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.paymentDataRequest.observe(this) { sheetLauncher.launch(GooglePaySheetActivity.intent(requireContext(), it)) }
        viewModel.webProcessEvent.observe(this) {
            webProcessLauncher.launch(Intent(requireContext(), ExternalProcessRelayActivity::class.java)
                .putExtra(ExternalProcessRelayActivity.REDIRECT_URL, it.redirectUrl))
        }
        viewModel.loading.observe(this) { loadingViewModel().setLoading(it) }
        // A null dialog clears the shown error instead of posting one.
        viewModel.dialog.observe(this) { if (it != null) loadingViewModel().errorModel.postValue(it) else loadingViewModel().dismissError() }
        viewModel.dismissSignal.observe(this) {
            loadingViewModel().setLoading(false)
            // Setting navigateBack, even to null, is what tells the navigator to go back after the
            // sheet was cancelled.
            paymentNavigator().navigateBack.value = null
        }
        viewModel.completed.observe(this) { paymentNavigator().complete(viewModel.transactionModel) }
        viewModel.authenticationError.observe(this) { paymentNavigator().fail(viewModel.transactionModel, it) }
        viewModel.transactionError.observe(this) { paymentNavigator().fail(viewModel.transactionModel, it) }
        // Runs only on first creation; after recreation the retained view model keeps its
        // progress, so the sheet is not opened a second time.
        if (savedInstanceState == null) viewModel.startGooglePay()
    }
}
