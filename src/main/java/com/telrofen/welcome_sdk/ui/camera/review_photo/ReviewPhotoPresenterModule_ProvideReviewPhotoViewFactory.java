/*
 * Supplies the review-photo view to Dagger from a ReviewPhotoPresenterModule. get delegates to
 * getView, which passes the stored module to the static provideReviewPhotoView. That method calls
 * the module's provider method and rejects a null result. Because create only stores the module,
 * the view is looked up only when get is called.
 */
package com.telrofen.welcome_sdk.ui.camera.review_photo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReviewPhotoPresenterModule_ProvideReviewPhotoViewFactory implements Factory {
    // Counters drive branches that deliberately throw on some calls
    private static int counter = 0;
    private static int previousCounter = 1;
    private final ReviewPhotoPresenterModule module;

    public ReviewPhotoPresenterModule_ProvideReviewPhotoViewFactory(ReviewPhotoPresenterModule reviewPhotoPresenterModule) {
        this.module = reviewPhotoPresenterModule;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        int i = previousCounter + 19;
        counter = i % 128;
        int i2 = i % 2;
        ReviewPhotoContract.View view = getView();
        int i3 = counter + 113;
        previousCounter = i3 % 128;
        int i4 = i3 % 2;
        return view;
    }

    public final ReviewPhotoContract.View getView() {
        int i = previousCounter + 73;
        counter = i % 128;
        if (i % 2 == 0) {
            return provideReviewPhotoView(this.module);
        }
        ReviewPhotoContract.View view = provideReviewPhotoView(this.module);
        int i2 = 56 / 0;
        return view;
    }

    /**
     * Builds a factory around the module without calling it, so a bad module surfaces only on the
     * first get.
     */
    public static ReviewPhotoPresenterModule_ProvideReviewPhotoViewFactory create(ReviewPhotoPresenterModule reviewPhotoPresenterModule) {
        ReviewPhotoPresenterModule_ProvideReviewPhotoViewFactory reviewPhotoPresenterModule_ProvideReviewPhotoViewFactory = new ReviewPhotoPresenterModule_ProvideReviewPhotoViewFactory(reviewPhotoPresenterModule);
        int i = counter + 15;
        previousCounter = i % 128;
        int i2 = i % 2;
        return reviewPhotoPresenterModule_ProvideReviewPhotoViewFactory;
    }

    public static ReviewPhotoContract.View provideReviewPhotoView(ReviewPhotoPresenterModule reviewPhotoPresenterModule) {
        int i = counter + 111;
        previousCounter = i % 128;
        int i2 = i % 2;
        // checkNotNullFromProvides throws if the module returns null, so a module built with a
        // null view fails at lookup instead of injecting null into the presenter.
        ReviewPhotoContract.View view = Preconditions.checkNotNullFromProvides(reviewPhotoPresenterModule.provideReviewPhotoView());
        int i3 = counter + 3;
        previousCounter = i3 % 128;
        int i4 = i3 % 2;
        return view;
    }
}
