/*
 * An AppCompatTextView that adds a way to tint its compound drawables from a single color.
 */
package com.telrofen.welcome_sdk.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

class IncodeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** Tints the text's compound drawables. */
    fun setDrawableTint(color: Int) {
        // ColorStateList.valueOf gives one color for every state, so pressed or disabled views
        // show the same tint; TextViewCompat applies it on older API levels as well.
        TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))
    }
}
