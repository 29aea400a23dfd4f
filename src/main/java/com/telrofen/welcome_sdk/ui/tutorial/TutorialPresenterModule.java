package com.telrofen.welcome_sdk.ui.tutorial;

import dagger.Module;
import dagger.Provides;

/**
 * This is a Dagger module. We use this to pass in the View dependency to
 * the tutorial presenters.
 */
@Module
public class TutorialPresenterModule {

    private final TutorialContract.View mView;

    public TutorialPresenterModule(TutorialContract.View view) {
        mView = view;
    }

    @Provides
    TutorialContract.View provideTutorialPresenterView() {
        return mView;
    }
}
