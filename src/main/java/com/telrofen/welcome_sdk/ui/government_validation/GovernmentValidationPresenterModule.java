package com.telrofen.welcome_sdk.ui.government_validation;

import dagger.Module;
import dagger.Provides;

/**
 * This is a Dagger module. We use this to pass in the View dependency to
 * the {@link GovernmentValidationPresenter}.
 */
@Module
public class GovernmentValidationPresenterModule {

    private final GovernmentValidationContract.View mView;

    public GovernmentValidationPresenterModule(GovernmentValidationContract.View view) {
        mView = view;
    }

    @Provides
    GovernmentValidationContract.View provideLoginView() {
        return mView;
    }
}
