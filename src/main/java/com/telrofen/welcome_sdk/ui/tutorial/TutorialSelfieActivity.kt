/*
 * Shows the selfie capture tutorial, reports that it was shown, and reveals a continue button with
 * a slide-up animation. Depending on an internal config flag, the button appears right away or
 * only after the Lottie animation ends. Continuing sends a continue event and publishes true on
 * the selfie tips bus; back goes through handleExit and publishes false.
 */
package com.telrofen.welcome_sdk.ui.tutorial

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.commons.utils.EventUtils
import com.telrofen.welcome_sdk.databinding.TutorialSelfieBinding
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.ui.BaseActivity

class TutorialSelfieActivity : BaseActivity() {

    private lateinit var binding: TutorialSelfieBinding
    private lateinit var slideUpAnimation: Animation

    override val screenName = ScreenName.SELFIE_CAPTURE_TUTORIAL

    override val module = Modules.SELFIE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TutorialSelfieBinding.inflate(layoutInflater)
        setContentView(binding.root)

        EventUtils.sendTutorialShownEvent(repo, this)

        // Loaded before either path below can call showContinueButton, which reads this lateinit
        // field.
        slideUpAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.onboard_sdk_slide_up)

        if (IncodeWelcome.getInstance().internalConfig.isWaitForSelfieTutorials) {
            binding.animationView.setOnLottieAnimationEndListener {
                showContinueButton()
            }
        } else {
            showContinueButton()
        }

        // Add click listener to the button
        binding.continueButton.setOnClickListener(onContinueClicked)
    }

    private fun showContinueButton() {
        // The visibility check stops the slide-up from replaying if showContinueButton runs more
        // than once.
        if (binding.continueButton.visibility != View.VISIBLE) {
            binding.continueButton.startAnimation(slideUpAnimation)
            binding.continueButton.visibility = View.VISIBLE
        }
    }

    private val onContinueClicked = View.OnClickListener {
        // Disabling the button right away stops a second tap from sending another continue event
        // and bus emission.
        binding.continueButton.isEnabled = false
        sendContinueAndFinish()
    }

    private fun sendContinueAndFinish() {
        EventUtils.sendContinueEvent(repo, this)
        finishWithTip(true)
    }

    override fun isDelayedOnboardingSupported(): Boolean {
        return true
    }

    override fun onBackPressed() {
        // The callback ignores both arguments and always reports the tip as not shown.
        handleExit { _, _ ->
            finishWithTip(false)
        }
    }

    private fun finishWithTip(tipShown: Boolean) {
        IncodeWelcome.getInstance().selfieTipsBus.onNext(tipShown)
        finish()
    }
}
