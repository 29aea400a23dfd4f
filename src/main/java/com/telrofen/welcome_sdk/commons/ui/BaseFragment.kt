package com.telrofen.welcome_sdk.commons.ui

import android.content.Context

/** A screen fragment that reports to its host activity, which implements [L]. */
open class BaseFragment<L : Any> : com.telrofen.welcome_sdk.ui.BaseFragment() {

    lateinit var listener: L

    @Suppress("UNCHECKED_CAST")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as L
    }
}
