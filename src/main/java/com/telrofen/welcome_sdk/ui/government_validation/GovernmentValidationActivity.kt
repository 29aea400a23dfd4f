/*
 * Injects its presenter from the government validation component and starts validation at once in
 * onCreate. The outcome is published by the presenter, and onDestroy cancels a request still
 * pending.
 */
package com.telrofen.welcome_sdk.ui.government_validation

import android.os.Bundle
import com.telrofen.welcome_sdk.IncodeWelcome
import com.telrofen.welcome_sdk.R
import com.telrofen.welcome_sdk.ScreenName
import com.telrofen.welcome_sdk.modules.Modules
import com.telrofen.welcome_sdk.ui.BaseActivity

/** Has the back-end check the identity read from the session's ID with the government registry. */
class GovernmentValidationActivity : BaseActivity(), GovernmentValidationContract.View {

    lateinit var mPresenter: GovernmentValidationPresenter

    override val screenName = ScreenName.GOVERNMENT_VALIDATION

    override val module = Modules.GOVERNMENT_VALIDATION

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first, because validate below needs mPresenter.
        IncodeWelcome.getInstance().getGovernmentValidationComponent(GovernmentValidationPresenterModule(this)).inject(this)
        setContentView(R.layout.onboard_sdk_activity_government_validation)
        // This runs on every onCreate, so a recreated activity, for example after rotation, asks
        // the back-end again.
        mPresenter.validate()
    }

    override fun isScreenCloseable(): Boolean {
        return false
    }

    override fun onDestroy() {
        mPresenter.onDestroy()
        super.onDestroy()
    }
}
