package com.telrofen.welcome_sdk.ui.geolocation;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent;

/**
 * The geolocation screen's Dagger component, written by hand as Dagger writes an unscoped
 * one: it calls the generated factories' and injector's static methods.
 */
public final class GeolocationComponent {
    private final IncodeWelcomeRepositoryComponent incodeWelcomeRepositoryComponent;
    private final GeolocationPresenterModule module;

    public GeolocationComponent(IncodeWelcomeRepositoryComponent incodeWelcomeRepositoryComponent,
            GeolocationPresenterModule module) {
        this.incodeWelcomeRepositoryComponent = incodeWelcomeRepositoryComponent;
        this.module = module;
    }

    public void inject(GeolocationActivity activity) {
        GeolocationActivity_MembersInjector.injectMPresenter(activity, GeolocationPresenter_Factory.newInstance(
                incodeWelcomeRepositoryComponent.getIncodeRepository(),
                GeolocationPresenterModule_ProvideGeolocationViewFactory.provideGeolocationView(module)));
    }
}
