/*
 * The government validation screen's view and presenter: validate starts the check, and onDestroy
 * drops it.
 */
package com.telrofen.welcome_sdk.ui.government_validation

import com.telrofen.welcome_sdk.ui.BaseView

interface GovernmentValidationContract {
    interface View : BaseView

    interface Presenter {
        fun validate()
        fun onDestroy()
    }
}
