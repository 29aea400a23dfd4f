/*
 * The consent screen's view and presenter: submitMachineLearningConsent takes true for consent and
 * false for refusal.
 */
package com.telrofen.welcome_sdk.ui.ml_consent

import com.telrofen.welcome_sdk.ui.BaseView

interface MachineLearningConsentContract {
    interface View : BaseView

    interface Presenter {
        fun submitMachineLearningConsent(status: Boolean)
        fun onDestroy()
    }
}
