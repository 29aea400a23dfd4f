package com.telrofen.welcome_sdk.ui.geolocation;

import dagger.Module;
import dagger.Provides;

/**
 * This is a Dagger module. We use this to pass in the View dependency to
 * the {@link GeolocationPresenter}.
 */
@Module
public class GeolocationPresenterModule {

    private final GeolocationContract.View mView;

    public GeolocationPresenterModule(GeolocationContract.View view) {
        mView = view;
    }

    @Provides
    GeolocationContract.View provideGeolocationView() {
        return mView;
    }
}
