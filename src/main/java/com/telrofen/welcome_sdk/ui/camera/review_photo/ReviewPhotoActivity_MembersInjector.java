/*
 * Injects a presenter into a review-photo activity for Dagger. The provider given at construction
 * is kept, and each injection asks it for one presenter and writes that presenter into the
 * activity's mReviewPhotoPresenter field through the static setter. The untyped injectMembers
 * casts its argument and forwards to the typed one. The static create and
 * injectMReviewPhotoPresenter let callers build an injector or set the field without holding an
 * instance.
 */
package com.telrofen.welcome_sdk.ui.camera.review_photo;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReviewPhotoActivity_MembersInjector implements MembersInjector {
    // Counters drive branches that deliberately throw on some calls
    private static int counter = 0;
    private static int previousCounter = 1;
    /**
     * Source of the presenter, queried once per injection, so whether activities share a presenter
     * depends on how this provider was bound.
     */
    private final Provider<ReviewPhotoPresenter> mReviewPhotoPresenterProvider;

    /**
     * Entry point from the raw MembersInjector interface; an argument that is not a
     * ReviewPhotoActivity makes the cast throw ClassCastException before any field is set.
     */
    @Override // dagger.MembersInjector
    public final void injectMembers(Object instance) {
        int i = counter + 47;
        previousCounter = i % 128;
        boolean even = i % 2 == 0;
        injectMembers((ReviewPhotoActivity) instance);
        if (even) {
            ((Object) null).hashCode();
        }
    }

    public ReviewPhotoActivity_MembersInjector(
            Provider<ReviewPhotoPresenter> mReviewPhotoPresenterProvider) {
        this.mReviewPhotoPresenterProvider = mReviewPhotoPresenterProvider;
    }

    /**
     * Only wraps the provider in a new injector; the provider is not called here, only when
     * members are injected.
     */
    public static MembersInjector<ReviewPhotoActivity> create(
            Provider<ReviewPhotoPresenter> mReviewPhotoPresenterProvider) {
        ReviewPhotoActivity_MembersInjector reviewPhotoActivity_MembersInjector = new ReviewPhotoActivity_MembersInjector(mReviewPhotoPresenterProvider);
        int i3 = previousCounter + 69;
        counter = i3 % 128;
        if ((i3 % 2 != 0 ? (char) 2 : '8') == '8') {
            return reviewPhotoActivity_MembersInjector;
        }
        int length = ((Object[]) null).length;
        return reviewPhotoActivity_MembersInjector;
    }

    /**
     * Resolves the presenter from the provider and passes it to the static setter, so an exception
     * from the provider leaves the activity's field untouched.
     */
    public final void injectMembers(ReviewPhotoActivity reviewPhotoActivity) {
        int i = counter + 67;
        previousCounter = i % 128;
        if ((i % 2 == 0 ? (char) 20 : '?') != '?') {
            injectMReviewPhotoPresenter(reviewPhotoActivity, this.mReviewPhotoPresenterProvider.get());
            int i2 = 60 / 0;
        } else {
            injectMReviewPhotoPresenter(reviewPhotoActivity, this.mReviewPhotoPresenterProvider.get());
        }
    }

    public static void injectMReviewPhotoPresenter(ReviewPhotoActivity reviewPhotoActivity, ReviewPhotoPresenter reviewPhotoPresenter) {
        int i = previousCounter + 9;
        counter = i % 128;
        int i2 = i % 2;
        // Plain field write that requires mReviewPhotoPresenter to be reachable from this package;
        // a null presenter is stored as given, with no check at this point.
        reviewPhotoActivity.mReviewPhotoPresenter = reviewPhotoPresenter;
        int i3 = previousCounter + 21;
        counter = i3 % 128;
        if ((i3 % 2 != 0 ? '<' : '\"') != '\"') {
            ((Object) null).hashCode();
        }
    }
}
