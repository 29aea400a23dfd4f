/*
 * Declares the antifraud screen's view role and the presenter calls it exposes.
 */
package com.telrofen.welcome_sdk.ui.antifraud

import com.telrofen.welcome_sdk.ui.BaseView

interface AntifraudContract {
    interface View : BaseView

    interface Presenter {
        fun processAntifraud()
        fun onDestroy()
    }
}
