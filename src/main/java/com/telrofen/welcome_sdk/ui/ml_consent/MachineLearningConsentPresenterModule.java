package com.telrofen.welcome_sdk.ui.ml_consent;

import dagger.Module;
import dagger.Provides;

/**
 * This is a Dagger module. We use this to pass in the View dependency to
 * the {@link MachineLearningConsentPresenter}.
 */
@Module
public class MachineLearningConsentPresenterModule {

    private final MachineLearningConsentContract.View mView;

    public MachineLearningConsentPresenterModule(MachineLearningConsentContract.View view) {
        mView = view;
    }

    @Provides
    MachineLearningConsentContract.View provideMachineLearningConsentView() {
        return mView;
    }
}
