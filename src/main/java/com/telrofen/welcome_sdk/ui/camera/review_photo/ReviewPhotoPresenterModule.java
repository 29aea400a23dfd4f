/*
 * Dagger module that keeps the view passed to its constructor and returns it from
 * provideReviewPhotoView, so every lookup through this module yields that same view object.
 */
package com.telrofen.welcome_sdk.ui.camera.review_photo;

import dagger.Provides;

@dagger.Module
public class ReviewPhotoPresenterModule {
    // Counters drive branches that deliberately throw on some calls
    private static int counter = 0;
    private static int previousCounter = 1;
    private final ReviewPhotoContract.View mView;

    public ReviewPhotoPresenterModule(ReviewPhotoContract.View view) {
        this.mView = view;
    }

    @Provides
    ReviewPhotoContract.View provideReviewPhotoView() {
        int i = previousCounter + 27;
        counter = i % 128;
        if (i % 2 == 0) {
            return this.mView;
        }
        ReviewPhotoContract.View view = this.mView;
        int i2 = 70 / 0;
        return view;
    }
}
