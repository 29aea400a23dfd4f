/*
 * Declares the video upload screen's view contract, a presenter that only holds its repository and
 * view, and the Dagger module that supplies that view.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_upload

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository
import com.telrofen.welcome_sdk.ui.BaseView
import dagger.Module
import dagger.Provides

interface VideoUploadContract {
    interface View : BaseView
}

class VideoUploadPresenter(val repository: IncodeWelcomeRepository, val view: VideoUploadContract.View)

@Module
class VideoUploadPresenterModule(private val view: VideoUploadContract.View) {
    @Provides
    fun provideVideoUploadView(): VideoUploadContract.View = view
}
