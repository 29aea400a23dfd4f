package com.telrofen.welcome_sdk.ui.tutorial

import com.telrofen.welcome_sdk.ui.BaseView

interface TutorialContract {
    interface View : BaseView

    interface Presenter {
        /** Tells whether the tips were gone through ([tipsShown]) or left, then closes the tutorial. */
        fun finishTutorial(tipsShown: Boolean)
    }
}
