package com.telrofen.welcome_sdk.ui.tutorial

import android.content.Context
import android.content.Intent
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.ScreenName

class TutorialBackActivity : BaseTutorialActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TutorialBackActivity::class.java))
        }
    }

    override val screenName = ScreenName.BACK_ID_TUTORIAL

    override val tutorialTitle = R.string.onboard_sdk_tutorial_back_title

    override fun inject(component: TutorialComponent) {
        presenter = component.tutorialBackPresenter()
    }
}
