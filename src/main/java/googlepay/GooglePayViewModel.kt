/*
 * Drives one Google Pay payment for the UI. startGooglePay checks the session config, then either
 * completes at once for saved payment method data or posts a PaymentDataRequest for the view to
 * launch. The view passes the activity result to handleActivityResult. That method hands customer
 * info to the configured callback, extracts the gateway token into paymentToken and launches
 * SaveTokenBlock. GooglePayController reports back through the GooglePayCallbacks overrides, which
 * post dialogs, web processes and completion. Most paths read the static
 * PaymentSession.transactionModel with !!, so it must be set before they run. Failures end in
 * postTechnicalError's dismiss dialog.
 */
package googlepay

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.viewModelScope
import ch.datatrans.payment.R
import ch.datatrans.payment.exception.AuthenticationException
import ch.datatrans.payment.exception.GooglePayTransactionException
import ch.datatrans.payment.exception.TechnicalException
import ch.datatrans.payment.paymentmethods.GooglePayCustomerInfo
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import alert.DialogUtils
import app.base.BasePaymentViewModel
import ch.datatrans.payment.paymentmethods.PaymentMethodType as PaymentMethod
import payment.session.PaymentSession
import ui.loading.DismissDialogModel
import livedata.EventLiveData
import gpay.GooglePayCallbacks
import gpay.GooglePayController
import gpay.GooglePayRetryAction
import transaction.TransactionModel
import web.PaymentWebProcess

internal class GooglePayViewModel(
    transactionModel: TransactionModel
) : BasePaymentViewModel(PaymentMethod.GOOGLE_PAY, transactionModel), GooglePayCallbacks {

    /**
     * The controller receives this view model as its callbacks, so its results return through the
     * overrides below.
     */
    val paymentController = GooglePayController(transactionModel, this)
    /**
     * Holds the token from the last result it could be extracted from. It is left unchanged when
     * extraction fails.
     */
    var paymentToken: String? = null

    /**
     * Posted by openWebProcess for the observer to start the web flow.
     */
    val webProcessEvent = EventLiveData<PaymentWebProcess>()

    // region Payment Requests

    /**
     * Checks the Google Pay configuration before making a payment request
     */
    fun startGooglePay() {
        val paymentSession = PaymentSession.transactionModel!!

        val config = paymentSession.options.googlePayConfig
        // Without a Google Pay config, a technical error is shown with the message "Google Pay
        // payments have to be configured via the TransactionOptions." and nothing else happens.
        if (config == null) {
            val message = "%s payments have to be configured via the TransactionOptions.".format(
                "Google Pay"
            )
            postTechnicalError(message)
            return
        }
        // With saved payment method data, the Google Pay sheet is skipped. The saved method is set
        // to GOOGLE_PAY with an empty string, the reference is cleared, and completion is
        // signalled.
        if (paymentSession.savedPaymentMethodData != null) {
            paymentSession.savedPaymentMethod =
                SavedPaymentMethod(PaymentMethodType.GOOGLE_PAY, "")
            paymentSession.reference = ""
            completed.value = null
        } else {
            // Opens the Google Pay dialog
            try {
                // The PaymentInfo on the session supplies merchant id, amount and currency; a
                // JSONException while building falls back to the generic technical error.
                val paymentDataRequestJson = GooglePayRequestBuilder(config).buildPaymentDataRequest(
                    PaymentSession.transactionModel!!.paymentInfo!!
                )
                // The JSON is parsed back into a PaymentDataRequest and posted for the observer to
                // launch. An IllegalArgumentException from the network mapping is not caught here
                // and propagates.
                paymentDataRequest.postValue(PaymentDataRequest.fromJson(paymentDataRequestJson.toString()))
            } catch (ex: JSONException) {
                ex.printStackTrace()
                postTechnicalError()
            }
        }

    }

    override fun onAuthenticationError(exception: AuthenticationException) {
        authenticationError.postValue(exception)
    }

    override fun showDialog(model: DismissDialogModel) {
        dialog.postValue(model)
    }

    override fun dismissAlert() {
        dismissSignal.value = null
    }

    /**
     * Retry runs LoadAvailabilityAction and cancel dismisses the alert.
     */
    override fun loadGooglePayAvailability() {
        dialog.postValue(
            DialogUtils.dialogFactory.create(
                onRetry = LoadAvailabilityAction(this),
                onCancel = DismissAlertAction(this)
            )
        )
    }

    /**
     * Retry runs the given retry action through RetryLoadAction, and cancel uses
     * DismissRetryAction.
     */
    override fun loadWithRetry(retryAction: GooglePayRetryAction) {
        dialog.postValue(
            DialogUtils.dialogFactory.create(
                onRetry = RetryLoadAction(this, retryAction),
                onCancel = DismissRetryAction(this)
            )
        )
    }

    override fun completeGooglePay(transactionModel: TransactionModel) {
        // A null reference on the controller's model is stored as an empty string.
        val reference = transactionModel.reference ?: ""
        val paymentSession = PaymentSession.transactionModel!!
        paymentSession.savedPaymentMethod =
            SavedPaymentMethod(PaymentMethodType.GOOGLE_PAY, "")
        paymentSession.reference = reference
        completed.value = null
    }

    override fun openWebProcess(paymentMethodWebProcess: PaymentWebProcess) {
        webProcessEvent.postValue(paymentMethodWebProcess)
    }

    // region Handle payment response

    /**
     * Handles the result of the Google Pay request
     */
    suspend fun handleActivityResult(resultCode: Int, intent: Intent?) {
        // Only OK, CANCELED and RESULT_ERROR are handled; any other code throws.
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Extract the payment response and proceed with processing
                loading.postValue(true)
                // A missing intent or missing payment data both lead to the generic technical
                // error.
                val paymentData = if (intent != null) PaymentData.getFromIntent(intent) else null
                if (paymentData != null) {
                    val paymentDataJson = paymentData.toJson()

                    // Notify listener about Google Pay result
                    val gson = Gson()
                    // Gson maps the full payment data JSON onto GooglePayCustomerInfo before the
                    // token is read.
                    val customerInfo =
                        gson.fromJson(paymentDataJson, GooglePayCustomerInfo::class.java)
                    // The customer info callback is optional. If it throws
                    // GooglePayTransactionException, a generic error dialog carrying that
                    // exception is shown and the method returns before any token is read or saved.
                    try {
                        PaymentSession.transactionModel!!
                            .options.googlePayConfig
                            ?.customerInfoCallback
                            ?.onCustomerInfoReceived(customerInfo)
                    } catch (ex: GooglePayTransactionException) {
                        dialog.postValue(
                            DismissDialogModel(
                                message = R.string.datatrans_sdk_error_message_generic,
                                title = R.string.datatrans_sdk_error_title_generic,
                                action = GooglePayErrorDismissAction(this, ex)
                            )
                        )
                        return
                    }

                    // The token sits at paymentMethodData.tokenizationData.token. If any key on
                    // that path is missing, the token is null and a technical error follows.
                    val token: String? = try {
                        JSONObject(paymentDataJson).getJSONObject("paymentMethodData")
                            .getJSONObject("tokenizationData").getString("token")
                    } catch (ex: JSONException) {
                        ex.printStackTrace()
                        null
                    }
                    if (token != null) {
                        paymentToken = token
                        // Launched in viewModelScope, so the save is cancelled if the view model
                        // is cleared.
                        viewModelScope.launch(block = SaveTokenBlock(this@GooglePayViewModel))
                    } else {
                        postTechnicalError()
                    }
                } else {
                    postTechnicalError()
                }
            }
            Activity.RESULT_CANCELED -> {
                // A user cancel only dismisses the alert and reports no error.
                dismissAlert()
            }
            AutoResolveHelper.RESULT_ERROR -> {
                // Show an appropriate error dialog
                loading.postValue(true)
                // A missing status gives error code -1, so the message becomes "Google Pay Error,
                // error code: -1".
                val status = AutoResolveHelper.getStatusFromIntent(intent)
                postTechnicalError(
                    errorCode = status?.statusCode ?: -1
                )
            }
            else -> {
                throw IllegalStateException("Unexpected result from Google Pay request received")
            }
        }
    }

    // endregion

    private fun postTechnicalError(message: String = "Google Pay Error", errorCode: Int? = null) {
        // For example, code 8 gives "Google Pay Error, error code: 8", while a null code leaves
        // the message alone.
        val exceptionMessage = StringBuilder()
            .append(message)
            .append(if (errorCode != null) ", error code: $errorCode" else "")
            .toString()
        val paymentSession = PaymentSession.transactionModel!!
        val technicalException = TechnicalException(
            message = exceptionMessage,
            cause = null,
            paymentMethodType = PaymentMethodType.GOOGLE_PAY,
            reference = paymentSession.reference
        )

        val action = TechnicalErrorDismissAction(
            viewModel = this,
            exception = technicalException
        )
        // Both branches use the same dismiss action. Only the texts differ, chosen by whether the
        // session has authentication data.
        if (paymentSession.authenticationData != null) {
            dialog.postValue(
                DismissDialogModel(
                    title = R.string.datatrans_sdk_error_title_generic,
                    message = R.string.datatrans_sdk_error_message_authentication_failed,
                    action = action
                )
            )
        } else {
            dialog.postValue(
                DismissDialogModel(
                    title = R.string.datatrans_sdk_error_title_registration_failed,
                    message = R.string.datatrans_sdk_error_message_authentication_failed_short,
                    action = action
                )
            )
        }
    }

    companion object {
        const val RESULT_NONE = 0
    }
}
