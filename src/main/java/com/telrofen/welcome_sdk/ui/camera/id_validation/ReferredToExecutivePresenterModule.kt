/*
 * Dagger module that hands the ID summary activity to the presenter factory as its view.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation

import dagger.Module
import dagger.Provides

@Module
class ReferredToExecutivePresenterModule(private val view: ReferredToExecutiveContract.View) {
    @Provides
    fun provideReferredToExecutiveView(): ReferredToExecutiveContract.View = view
}
