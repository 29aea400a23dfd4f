/*
 * Back-of-ID tutorial: it keeps the default empty adapter, so the first Continue finishes, and it
 * takes its presenter straight from the component.
 */
package com.telrofen.welcome_sdk.ui.tutorial

import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.ScreenName

class TutorialBackActivity : BaseTutorialActivity() {

    override val screenName = ScreenName.BACK_ID_TUTORIAL

    override val tutorialTitle = R.string.onboard_sdk_tutorial_back_title

    override fun inject(component: TutorialComponent) {
        presenter = component.tutorialBackPresenter()
    }
}
