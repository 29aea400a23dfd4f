/*
 * Builds the error models that the wallet screens post to show dialogs. There are two retry
 * dialogs that differ only in their message, and one dialog for an app that is not installed.
 */
package app.dialog

import ch.datatrans.payment.R
import ui.loading.DismissDialogModel
import ui.loading.ErrorModel
import ui.loading.RetryErrorModel

/** The error dialogs of the wallet payments. */
object DialogUtils {
    /**
     * dialogFactory is this object itself, so create can also be reached through it.
     */
    val dialogFactory = this

    /**
     * create gives the connection-retry dialog, with onCancel run as its dismiss action.
     */
    fun create(onRetry: () -> Unit, onCancel: () -> Unit): ErrorModel = retryDialog(onRetry, onCancel)

    fun retryDialog(retry: () -> Unit, onDismiss: () -> Unit): ErrorModel = RetryErrorModel(
        R.string.datatrans_sdk_error_title_generic, R.string.datatrans_sdk_error_message_connection_retry, retry, onDismiss)

    fun retryOnlyDialog(retry: () -> Unit, onDismiss: () -> Unit): ErrorModel = RetryErrorModel(
        R.string.datatrans_sdk_error_title_generic, R.string.datatrans_sdk_error_message_generic, retry, onDismiss)

    /**
     * The message is filled with appName, and onDismiss becomes the model's action.
     */
    fun appNotInstalledDialog(appName: String, onDismiss: () -> Unit): ErrorModel =
        AppNotInstalledDialogModel(appName, onDismiss)
}

/** The payment's app is not installed; [appName] fills the message. */
class AppNotInstalledDialogModel(val appName: String, val action: () -> Unit) :
    ErrorModel(R.string.datatrans_sdk_error_title_generic, R.string.payment_wallets_app_not_installed, 0)
