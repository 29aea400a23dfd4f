package com.telrofen.welcome_sdk.commons.utils

import android.graphics.Typeface
import android.widget.TextView

object TextViewHelper {
    /** Digits of equal width, so a running timer does not jitter. */
    @JvmStatic
    fun prepareTextView(textView: TextView) {
        textView.typeface = Typeface.MONOSPACE
    }
}
