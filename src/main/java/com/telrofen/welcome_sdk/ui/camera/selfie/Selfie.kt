/*
 * Declares the selfie view contract and a presenter holding the repository, face detector,
 * RecogManager and view. It also declares a Dagger module that hands out the view it was built
 * with, the same instance each time.
 */
package com.telrofen.welcome_sdk.ui.camera.selfie

import com.telrofen.welcome_sdk.commons.RecogManager
import com.telrofen.welcome_sdk.commons.face_detection.impl.IncodeSelfieFaceDetector
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.ui.BaseView
import dagger.Module
import dagger.Provides

interface SelfieContract {
    interface View : BaseView
}

class SelfiePresenter(
    val repository: IncodeWelcomeRepository,
    val faceDetector: IncodeSelfieFaceDetector,
    val recogManager: RecogManager,
    val view: SelfieContract.View
)

@Module
class SelfiePresenterModule(private val view: SelfieContract.View) {
    @Provides
    fun provideSelfieView(): SelfieContract.View = view
}
