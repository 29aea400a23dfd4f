/*
 * Builds the video upload fragment's presenter factory once, from a repository supplier and the
 * module's view provider. Each inject call wraps that factory in a new members injector that fills
 * the fragment.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_upload;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent;

/** The video upload screen's component, written by hand: it joins the existing factories and injector. */
public final class DaggerVideoUploadComponent {

    private final VideoUploadPresenter_Factory presenterFactory;

    public DaggerVideoUploadComponent(IncodeWelcomeRepositoryComponent repositoryComponent, VideoUploadPresenterModule module) {
        // The method reference is a supplier, so getIncodeRepository runs whenever the factory
        // builds a presenter rather than here.
        presenterFactory = VideoUploadPresenter_Factory.create(repositoryComponent::getIncodeRepository,
                VideoUploadPresenterModule_ProvideVideoUploadViewFactory.create(module));
    }

    public void inject(VideoUploadFragment fragment) {
        VideoUploadFragment_MembersInjector.create(presenterFactory).injectMembers(fragment);
    }
}
