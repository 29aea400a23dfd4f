/*
 * Contract a screen fulfils: exposes its context and display metrics, and can close or report lost
 * network.
 */
package com.telrofen.welcome_sdk.ui

import android.content.Context

interface BaseView {
    fun getContext(): Context?
    val screenHeight: Int
    val screenWidth: Int
    val screenDensity: Float

    fun closeScreen()

    fun showNoNetworkMessage()

    fun showNoNetworkMessage(retryAction: (() -> Unit)? = null)
}
