/*
 * A screen contract with two outcomes, a chosen ID type or a cancel; View adds nothing to
 * BaseView.
 */
package com.telrofen.welcome_sdk.ui.tutorial

import com.telrofen.welcome_sdk.modules.IdScan
import com.telrofen.welcome_sdk.ui.BaseView

interface IDTypeChooserContract {
    interface View : BaseView

    interface Presenter {
        fun chooseIdType(idType: IdScan.IdType)
        fun cancel()
    }
}
