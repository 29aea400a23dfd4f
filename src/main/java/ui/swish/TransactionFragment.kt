/*
 * Hosts the Swish payment screen and reacts to four LiveData streams of its TransactionViewModel.
 * Emitted intents are started through the Activity Result API, results and transaction errors go
 * to the listener, and the error model and back navigation are mirrored in the toolbar. On first
 * creation with no transaction id it starts an authorization request.
 */
package ui.swish

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import authorization.AuthorizationRequest
import ch.datatrans.payment.exception.TransactionException
import core.PaymentMethodFragment
import payment.session.PaymentSession
import ui.loading.ErrorModel

class TransactionFragment : PaymentMethodFragment() {

    /**
     * Scoped to this fragment's own ViewModelStore, so the view model lives as long as the
     * fragment and survives configuration changes.
     */
    private val _viewModel by createViewModelLazy(
        viewModelClass = TransactionViewModel::class,
        storeProducer = ViewModelStoreProvider(FragmentProvider(this)),
        factoryProducer = TransactionViewModelFactory(owner = this)
    )

    private val viewModel: TransactionViewModel
        get() = _viewModel

    /**
     * Registered as a field initializer so it exists before the fragment reaches STARTED, as the
     * Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onActivityResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbar().postToolBarNavigation(true)

        observeViewModel()

        // Skipped on recreation, so a restored fragment does not start a second authorization.
        if (savedInstanceState == null) {
            if (PaymentSession.transactionModel?.transactionId == null) {
                val authorizationService = viewModel.authorizationService
                authorizationService.requestExecutor.launch(
                    false,
                    AuthorizationRequest(authorizationService, null)
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        toolbar().postToolBarNavigation(false)
    }

    private fun onActivityResult(result: ActivityResult) {
        // Any other code, such as the user cancelling, only resets the toolbar title.
        if (result.resultCode == Activity.RESULT_OK) {
            listener().transactionSuccess(
                webTransactionModel = PaymentSession.transactionModel!!
            )
        } else {
            toolbar().changeTitle()
        }
    }

    private fun launchIntent(intent: Intent) {
        try {
            resultLauncher.launch(intent)
        } catch (ex: Exception) {
            viewModel.onError(ex)
        }
    }

    private fun onTransactionError(transactionException: TransactionException) {
        listener().transactionFailed(
            webTransactionModel = PaymentSession.transactionModel!!,
            transactionException = transactionException
        )
    }

    private fun onErrorModel(errorModel: ErrorModel?) {
        errorModel?.let {
            toolbar().error.postValue(it)
        } ?: run {
            toolbar().hideError()
        }
    }

    private fun onNavigateBack(ignored: Unit) {
        toolbar().changeTitle()
    }

    private fun observeViewModel() {
        // Bound to the fragment's lifecycle, so callbacks stop after onDestroy.
        viewModel.intentToLaunch.observe(this, Observer(::launchIntent))
        viewModel.transactionError.observe(this, Observer(::onTransactionError))
        viewModel.errorModel.observe(this, Observer(::onErrorModel))
        viewModel.backNavigation.observe(this, Observer(::onNavigateBack))
    }
}
