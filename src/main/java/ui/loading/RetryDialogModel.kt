package ui.loading

import androidx.annotation.StringRes

/** An error dialog whose one button retries through [action]. */
class RetryDialogModel(@StringRes title: Int, @StringRes message: Int, val action: () -> Unit) :
    ErrorModel(title, message, 0)
