/*
 * An AppCompatButton with no added behavior; @JvmOverloads gives the one- and two-argument
 * constructors that code and XML inflation use.
 */
package com.telrofen.welcome_sdk.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class IncodeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs)
