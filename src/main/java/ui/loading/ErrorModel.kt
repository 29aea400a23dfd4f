package ui.loading

import androidx.annotation.StringRes

/** An error to show: its title, its message, and the icon shown with it (0 for none). */
open class ErrorModel(@StringRes val titleId: Int, @StringRes val messageId: Int, val iconId: Int)
