/*
 * Shows a screen that publishes the user's answer on acceptVideoSelfieBus from the shared
 * IncodeWelcome instance. A button tap emits SUCCESS and finishes the activity. The back button
 * emits USER_CANCELLED and then runs the default back handling.
 */
package com.telrofen.welcome_sdk.ui.accept_video_selfie

import android.os.Bundle
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.databinding.ActivityAcceptVideoSelfieBinding
import com.telrofen.welcome_sdk.commons.extensions.preventDoubleClick
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.results.AcceptVideoSelfieResult
import com.telrofen.welcome_sdk.results.ResultCode
import com.telrofen.welcome_sdk.ui.BaseActivity

class AcceptVideoSelfieActivity : BaseActivity() {

    override val screenName = ScreenName.ACCEPT_VIDEO_SELFIE
    override val module = Modules.ACCEPT_VIDEO_SELFIE

    private lateinit var binding: ActivityAcceptVideoSelfieBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAcceptVideoSelfieBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.button.setOnClickListener {
            it.preventDoubleClick()
            sendSuccess()
        }
    }

    override fun onBackPressed() {
        // The cancel result is sent before super.onBackPressed() closes the screen, so bus
        // listeners get the outcome first.
        IncodeWelcome.getInstance().acceptVideoSelfieBus.onNext(
            AcceptVideoSelfieResult(ResultCode.USER_CANCELLED)
        )
        super.onBackPressed()
    }


    private fun sendSuccess() {
        IncodeWelcome.getInstance().acceptVideoSelfieBus.onNext(
            AcceptVideoSelfieResult(ResultCode.SUCCESS)
        )
        // Closes the screen only after the success result is on the bus.
        finish()
    }

}
