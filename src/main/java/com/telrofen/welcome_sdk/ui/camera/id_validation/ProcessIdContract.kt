/*
 * Declares the ID processing view and its presenter, which processes the first or second ID and
 * publishes the result.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation

import com.telrofen.welcome_sdk.ui.BaseView

interface ProcessIdContract {
    interface View : BaseView

    interface Presenter {
        fun onDestroy()
        fun setEnableIdSummaryScreen(enableIdSummaryScreen: Boolean)
        fun processId(isSecondId: Boolean)
        fun publishResult()
    }
}
