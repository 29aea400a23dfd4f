package ui.loading

import androidx.annotation.StringRes

/** An error dialog whose one button dismisses it and runs [action]. */
class DismissDialogModel(@StringRes title: Int, @StringRes message: Int, val action: () -> Unit) :
    ErrorModel(title, message, 0)
