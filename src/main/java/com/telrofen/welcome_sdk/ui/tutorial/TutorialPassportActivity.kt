/*
 * Passport tutorial: its pages come from TutorialPassportAdapter, and it is injected through the
 * same front presenter builder as the front-of-ID tutorial.
 */
package com.telrofen.welcome_sdk.ui.tutorial

import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.ui.tutorial.adapters.TutorialPassportAdapter

class TutorialPassportActivity : BaseTutorialActivity() {

    override val screenName = ScreenName.PASSPORT_TUTORIAL

    override val tutorialTitle = R.string.onboard_sdk_tutorial_passport_title

    override fun inject(component: TutorialComponent) = component.inject(this)

    override fun createAdapter() = TutorialPassportAdapter(supportFragmentManager)
}
