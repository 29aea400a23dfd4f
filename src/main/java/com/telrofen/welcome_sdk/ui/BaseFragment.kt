/*
 * Caches display width, height and density and forwards screen actions to the host activity.
 * Metrics are read from the activity's default display in onCreate and again on each resume after
 * the first, and the BaseView getters return those cached values. Network-message, keyboard and
 * close requests are passed on to the activity.
 */
package com.telrofen.welcome_sdk.ui

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository

open class BaseFragment : Fragment(),
    BaseView {

    private var width: Int = 0
    private var height: Int = 0
    private var density: Float = 0f

    /**
     * Resolved through the IncodeWelcome singleton on every access rather than stored.
     */
    val repo: IncodeWelcomeRepository get() = IncodeWelcome.getInstance().getIncodeWelcomeRepositoryComponent().incodeRepository

    private var resumedOnce = false

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateMetrics()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // metrics are measured in onCreate; refresh them only on later resumes
        if (resumedOnce) {
            updateMetrics()
        }
        resumedOnce = true
    }

    /**
     * Turns the nullable result into a non-null one, so calling this while detached throws.
     */
    override fun getContext(): Context =
        super.getContext() ?: throw IllegalStateException("")

    override val screenWidth: Int get() = width

    override val screenHeight: Int get() = height

    override val screenDensity: Float get() = density

    override fun closeScreen() {
        activity?.finish()
    }

    override fun showNoNetworkMessage() =
        showNoNetworkMessage(null)

    /**
     * The host must be a BaseActivity or null, since any other activity type makes the cast throw.
     */
    override fun showNoNetworkMessage(retryAction: (() -> Unit)?) {
        (activity as BaseActivity?)?.showNoNetworkMessage(retryAction)
    }

    private fun updateMetrics() {
        val displayMetrics = DisplayMetrics()
        // With no activity the metrics keep their zero defaults, so the getters report 0.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        width = displayMetrics.widthPixels
        height = displayMetrics.heightPixels
        density = displayMetrics.density
    }

    fun hideKeyboard() {
        (activity as BaseActivity?)?.hideKeyboard()
    }

    fun showKeyboard(view: View) {
        (activity as BaseActivity?)?.showKeyboard(view)
    }

}
