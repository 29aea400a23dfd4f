/*
 * Declares the Dagger component that depends on the repository component, uses the presenter
 * module and injects the recording fragment.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent
import dagger.Component

@Component(dependencies = [IncodeWelcomeRepositoryComponent::class], modules = [VideoRecordingPresenterModule::class])
interface VideoRecordingComponent {
    fun inject(fragment: VideoRecordingFragment)
}
