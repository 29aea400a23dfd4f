package com.telrofen.welcome_sdk.ui.tutorial

import android.content.Context
import android.content.Intent
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.ui.tutorial.adapters.TutorialPassportAdapter

class TutorialPassportActivity : BaseTutorialActivity() {

    companion object {

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TutorialPassportActivity::class.java))
        }
    }

    override val screenName = ScreenName.PASSPORT_TUTORIAL

    override val tutorialTitle = R.string.onboard_sdk_tutorial_passport_title

    override fun inject(component: TutorialComponent) = component.inject(this)

    override fun createAdapter() = TutorialPassportAdapter(supportFragmentManager)
}
