package com.telrofen.welcome_sdk.ui.tutorial

import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository

/** The tips before the back of an ID is captured. */
class TutorialBackPresenter(
    mIncodeWelcomeRepository: IncodeWelcomeRepository,
    private val view: TutorialContract.View
) : TutorialContract.Presenter {

    override fun finishTutorial(tipsShown: Boolean) {
        IncodeWelcome.getInstance().idBackTipsBus.onNext(tipsShown)
        view.closeScreen()
    }
}
