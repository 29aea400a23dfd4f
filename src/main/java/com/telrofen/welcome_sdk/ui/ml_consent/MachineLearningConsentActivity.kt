/*
 * Shows the consent question and passes the tapped answer to the presenter: true for Accept, false
 * for Decline. The presenter sends the answer and publishes the result, and onDestroy cancels a
 * send still pending.
 */
package com.telrofen.welcome_sdk.ui.ml_consent

import android.os.Bundle
import android.view.View
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.ui.BaseActivity

class MachineLearningConsentActivity : BaseActivity(), MachineLearningConsentContract.View {

    lateinit var presenter: MachineLearningConsentPresenter

    override val screenName = ScreenName.ML_CONSENT

    override val module = Modules.ML_CONSENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IncodeWelcome.getInstance().getMachineLearningConsentComponent(MachineLearningConsentPresenterModule(this)).inject(this)
        setContentView(R.layout.onboard_sdk_activity_ml_consent)

        val accept = findViewById<View>(R.id.btnAccept)
        val decline = findViewById<View>(R.id.btnDecline)
        // Both buttons are disabled before sending, so a second tap can't send a second answer.
        // Nothing here enables them again, even when sending fails.
        val submit = { status: Boolean ->
            accept.isEnabled = false
            decline.isEnabled = false
            presenter.submitMachineLearningConsent(status)
        }
        accept.setOnClickListener { submit(true) }
        decline.setOnClickListener { submit(false) }
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }
}
