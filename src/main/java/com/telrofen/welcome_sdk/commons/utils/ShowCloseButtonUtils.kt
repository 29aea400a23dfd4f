package com.telrofen.welcome_sdk.commons.utils

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telrofen.welcome_sdk.R

object ShowCloseButtonUtils {
    /** The SDK's text style for the texts around the close button: the default text colour. */
    @JvmStatic
    fun styleTextView(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.onboard_sdk_TextColorDefault))
    }
}
