/*
 * Front-of-ID tutorial: its pages come from TutorialFrontAdapter on the activity's fragment
 * manager, and its presenter from the component's front builder, the one the passport tutorial
 * also uses.
 */
package com.telrofen.welcome_sdk.ui.tutorial

import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.ui.tutorial.adapters.TutorialFrontAdapter

class TutorialFrontActivity : BaseTutorialActivity() {

    override val screenName = ScreenName.FRONT_ID_TUTORIAL

    override val tutorialTitle = R.string.onboard_sdk_tutorial_front_title

    override fun inject(component: TutorialComponent) = component.inject(this)

    override fun createAdapter() = TutorialFrontAdapter(supportFragmentManager)
}
