package com.telrofen.welcome_sdk.ui.tutorial

import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository

/** The tips before the front of a document is captured: the front of an ID, or a passport's photo page. */
class TutorialFrontPresenter(
    mIncodeWelcomeRepository: IncodeWelcomeRepository,
    private val view: TutorialContract.View
) : TutorialContract.Presenter {

    override fun finishTutorial(tipsShown: Boolean) {
        IncodeWelcome.getInstance().idFrontTipsBus.onNext(tipsShown)
        view.closeScreen()
    }
}
