package com.telrofen.welcome_sdk.ui.tutorial;

import dagger.Module;
import dagger.Provides;

/**
 * This is a Dagger module. We use this to pass in the View dependency to
 * the {@link IDTypeChooserPresenter}.
 */
@Module
public class IDTypeChooserPresenterModule {

    private final IDTypeChooserContract.View mView;

    public IDTypeChooserPresenterModule(IDTypeChooserContract.View view) {
        mView = view;
    }

    @Provides
    IDTypeChooserContract.View provideIDTypeChooserView() {
        return mView;
    }
}
