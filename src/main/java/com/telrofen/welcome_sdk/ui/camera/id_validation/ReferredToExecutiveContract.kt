/*
 * Declares the ID summary screen's view role, which adds nothing to BaseView.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation

import com.telrofen.welcome_sdk.ui.BaseView

interface ReferredToExecutiveContract {
    interface View : BaseView
}
