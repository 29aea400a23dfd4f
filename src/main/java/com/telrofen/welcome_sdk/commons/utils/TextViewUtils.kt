package com.telrofen.welcome_sdk.commons.utils

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telrofen.welcome_sdk.R

object TextViewUtils {
    /** The SDK's text colour over the camera picture. */
    @JvmStatic
    fun applyTheme(textView: TextView) {
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.onboard_sdk_TextColorInverted))
    }

    /** Clears a text view for a new message: no text, fully shown. */
    @JvmStatic
    fun resetTextView(textView: TextView) {
        textView.text = ""
        textView.alpha = 1f
    }
}
