/*
 * Gives each verification screen shared behaviour. It reports the screen as opened and closed to
 * the repository, gates the back key and exit handling on isScreenCloseable, shows a no-network
 * snackbar with an optional retry, and shows or hides the soft keyboard. Subclasses supply
 * screenName and module, which tag both events.
 */
package com.telrofen.welcome_sdk.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.commons.utils.EventUtils
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.modules.Modules

/** Base of the verification screens: screen events, the back key, the no-network message and the keyboard. */
abstract class BaseActivity : AppCompatActivity(), BaseView {

    abstract val screenName: ScreenName

    abstract val module: Modules

    /**
     * Resolved through the IncodeWelcome singleton on every access rather than stored.
     */
    val repo: IncodeWelcomeRepository
        get() = IncodeWelcome.getInstance().getIncodeWelcomeRepositoryComponent().incodeRepository

    /**
     * Set by setNoNetworkSnackbarRetryAction and used by the no-argument showNoNetworkMessage;
     * null means the snackbar has no retry button.
     */
    private var noNetworkRetryAction: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent after super.onCreate, while the matching closed event in onDestroy is sent before
        // super.onDestroy, so the two events bracket the activity's life.
        EventUtils.sendScreenOpened(repo, screenName, module)
    }

    override fun onDestroy() {
        EventUtils.sendScreenClosed(repo, screenName, module)
        super.onDestroy()
    }

    /** A screen that is not closeable ignores the back key. */
    protected open fun isScreenCloseable(): Boolean = true

    /** Whether the user may leave this screen and finish the verification later. */
    protected open fun isDelayedOnboardingSupported(): Boolean = false

    override fun onBackPressed() {
        if (isScreenCloseable()) {
            super.onBackPressed()
        }
    }

    /** Runs [onExit] with the screen and whether it may be resumed later, if the screen may be left. */
    protected fun handleExit(onExit: (ScreenName, Boolean) -> Unit) {
        // Same gate as the back key: when isScreenCloseable is false, onExit is never called.
        if (isScreenCloseable()) {
            onExit(screenName, isDelayedOnboardingSupported())
        }
    }

    override fun getContext(): Context = this

    override val screenHeight: Int get() = resources.displayMetrics.heightPixels

    override val screenWidth: Int get() = resources.displayMetrics.widthPixels

    override val screenDensity: Float get() = resources.displayMetrics.density

    override fun closeScreen() {
        finish()
    }

    fun setNoNetworkSnackbarRetryAction(retryAction: () -> Unit) {
        noNetworkRetryAction = retryAction
    }

    /**
     * Uses whatever retry action was stored last, or none if none was set.
     */
    override fun showNoNetworkMessage() = showNoNetworkMessage(noNetworkRetryAction)

    override fun showNoNetworkMessage(retryAction: (() -> Unit)?) {
        // LENGTH_INDEFINITE keeps the message up until it is dismissed or replaced; each call
        // makes a new snackbar on the content view.
        val snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.onboard_sdk_no_network, Snackbar.LENGTH_INDEFINITE)
        if (retryAction != null) {
            snackbar.setAction(R.string.onboard_sdk_retry) { retryAction() }
        }
        snackbar.show()
    }

    fun hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        val view = currentFocus ?: return
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(view: View) {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
