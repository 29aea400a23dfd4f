package com.telrofen.welcome_sdk.ui.government_validation;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent;

/**
 * The government validation screen's Dagger component, written by hand as Dagger writes an unscoped
 * one: it calls the generated factories' and injector's static methods.
 * The module's view comes from the view factory's static provideLoginView, as it does for every
 * binding here.
 */
public final class GovernmentValidationComponent {
    private final IncodeWelcomeRepositoryComponent incodeWelcomeRepositoryComponent;
    private final GovernmentValidationPresenterModule module;

    public GovernmentValidationComponent(IncodeWelcomeRepositoryComponent incodeWelcomeRepositoryComponent,
            GovernmentValidationPresenterModule module) {
        this.incodeWelcomeRepositoryComponent = incodeWelcomeRepositoryComponent;
        this.module = module;
    }

    public void inject(GovernmentValidationActivity activity) {
        GovernmentValidationActivity_MembersInjector.injectMPresenter(activity, GovernmentValidationPresenter_Factory.newInstance(
                incodeWelcomeRepositoryComponent.getIncodeRepository(),
                GovernmentValidationPresenterModule_ProvideLoginViewFactory.provideLoginView(module)));
    }
}
