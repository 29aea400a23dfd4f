/*
 * The presenter takes a title, content and accepted flag, plus a teardown call.
 */
package com.telrofen.welcome_sdk.ui.user_consent

import com.telrofen.welcome_sdk.ui.BaseView

interface UserConsentContract {
    interface View : BaseView

    interface Presenter {
        fun submitUserConsent(title: String, content: String, status: Boolean)
        fun onDestroy()
    }
}
