package app.dialog

import ch.datatrans.payment.R
import ui.loading.ErrorModel

/** A dialog that offers to try again or to go on without what failed. */
class RetryContinueDialogModel(val retryAction: () -> Unit, val continueAction: () -> Unit) :
    ErrorModel(R.string.datatrans_sdk_error_title_generic, R.string.payment_error_message_retry_or_continue, 0)

object DialogFactory {
    fun create(retry: () -> Unit, continueAction: () -> Unit): ErrorModel = RetryContinueDialogModel(retry, continueAction)
}
