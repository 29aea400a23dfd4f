/*
 * Sets a text view's colour from a colour resource, resolved with the view's context.
 */
package com.telrofen.welcome_sdk.commons.extensions

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun TextView.setTextColorCompat(@ColorRes colorRes: Int) = setTextColor(ContextCompat.getColor(context, colorRes))
