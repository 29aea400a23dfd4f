/*
 * Builds ReviewPhotoPresenter instances for Dagger from two providers, one for the repository and
 * one for the view. get delegates to getPresenter, which asks each provider for a value and hands
 * both to the static newInstance, where the constructor runs. create only stores the providers, so
 * nothing is resolved until get runs, and every get call queries both providers again.
 */
package com.telrofen.welcome_sdk.ui.camera.review_photo;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReviewPhotoPresenter_Factory implements Factory {
    // Counters drive branches that deliberately throw on some calls
    private static int counter = 0;
    private static int previousCounter = 1;
    /**
     * Queried before the view provider, because Java evaluates the newInstance arguments left to
     * right; an exception here means the view provider is never asked.
     */
    private final Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider;
    private final Provider<ReviewPhotoContract.View> mViewProvider;

    public ReviewPhotoPresenter_Factory(Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider, Provider<ReviewPhotoContract.View> mViewProvider) {
        this.mIncodeWelcomeRepositoryProvider = mIncodeWelcomeRepositoryProvider;
        this.mViewProvider = mViewProvider;
    }

    @Override // javax.inject.Provider
    public final Object get() {
        ReviewPhotoPresenter presenter;
        int i = counter + 19;
        previousCounter = i % 128;
        if (i % 2 != 0) {
            presenter = getPresenter();
        } else {
            presenter = getPresenter();
            int i2 = 95 / 0;
        }
        return presenter;
    }

    /**
     * Resolves both dependencies at call time rather than caching them, so repeated calls can
     * yield distinct presenters if the providers are unscoped.
     */
    public final ReviewPhotoPresenter getPresenter() {
        int i = counter + 43;
        previousCounter = i % 128;
        if ((i % 2 == 0 ? '(' : 'E') == 'E') {
            return newInstance(this.mIncodeWelcomeRepositoryProvider.get(), this.mViewProvider.get());
        }
        newInstance(this.mIncodeWelcomeRepositoryProvider.get(), this.mViewProvider.get());
        throw null;
    }

    public static ReviewPhotoPresenter_Factory create(Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider, Provider<ReviewPhotoContract.View> mViewProvider) {
        ReviewPhotoPresenter_Factory reviewPhotoPresenter_Factory = new ReviewPhotoPresenter_Factory(mIncodeWelcomeRepositoryProvider, mViewProvider);
        int i = counter + 21;
        previousCounter = i % 128;
        if ((i % 2 == 0 ? (char) 11 : 'G') != 11) {
            return reviewPhotoPresenter_Factory;
        }
        int i2 = 78 / 0;
        return reviewPhotoPresenter_Factory;
    }

    /**
     * Calls the presenter constructor directly, letting callers that already hold a repository and
     * a view build a presenter without any providers.
     */
    public static ReviewPhotoPresenter newInstance(IncodeWelcomeRepository incodeWelcomeRepository, ReviewPhotoContract.View view) {
        ReviewPhotoPresenter reviewPhotoPresenter = new ReviewPhotoPresenter(incodeWelcomeRepository, view);
        int i = previousCounter + 115;
        counter = i % 128;
        if (i % 2 == 0) {
            return reviewPhotoPresenter;
        }
        int i2 = 82 / 0;
        return reviewPhotoPresenter;
    }
}
