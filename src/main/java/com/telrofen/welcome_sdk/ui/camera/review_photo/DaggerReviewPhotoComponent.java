/*
 * Wires the photo review screen. A presenter factory is fed by the repository component's
 * repository getter and the module's view, and inject uses that factory to fill the activity's
 * presenter field.
 */
package com.telrofen.welcome_sdk.ui.camera.review_photo;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent;

/** The photo review screen's component, written by hand: it joins the existing factories and injector. */
@SuppressWarnings("unchecked")
public final class DaggerReviewPhotoComponent {

    private final ReviewPhotoPresenter_Factory presenterFactory;

    public DaggerReviewPhotoComponent(IncodeWelcomeRepositoryComponent repositoryComponent, ReviewPhotoPresenterModule module) {
        presenterFactory = ReviewPhotoPresenter_Factory.create(repositoryComponent::getIncodeRepository,
                ReviewPhotoPresenterModule_ProvideReviewPhotoViewFactory.create(module));
    }

    public void inject(ReviewPhotoActivity activity) {
        // A new members injector is made on each call.
        ReviewPhotoActivity_MembersInjector.create(presenterFactory).injectMembers(activity);
    }
}
