package com.telrofen.welcome_sdk.ui.camera.id_validation

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository

/** The ID summary when the ID could not be checked: the user is told an agent will review it, then goes on. */
class ReferredToExecutivePresenter(
    private val repository: IncodeWelcomeRepository,
    private val view: ReferredToExecutiveContract.View
) {
    fun onContinueClicked() = view.closeScreen()
}
