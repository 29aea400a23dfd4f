package com.telrofen.welcome_sdk.ui.ml_consent;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent;

/**
 * The machine-learning consent screen's Dagger component, written by hand as Dagger writes an unscoped
 * one: it calls the generated factories' and injector's static methods.
 */
public final class MachineLearningConsentComponent {
    private final IncodeWelcomeRepositoryComponent incodeWelcomeRepositoryComponent;
    private final MachineLearningConsentPresenterModule module;

    public MachineLearningConsentComponent(IncodeWelcomeRepositoryComponent incodeWelcomeRepositoryComponent,
            MachineLearningConsentPresenterModule module) {
        this.incodeWelcomeRepositoryComponent = incodeWelcomeRepositoryComponent;
        this.module = module;
    }

    public void inject(MachineLearningConsentActivity activity) {
        MachineLearningConsentActivity_MembersInjector.injectPresenter(activity, MachineLearningConsentPresenter_Factory.newInstance(
                incodeWelcomeRepositoryComponent.getIncodeRepository(),
                MachineLearningConsentPresenterModule_ProvideMachineLearningConsentViewFactory.provideMachineLearningConsentView(module)));
    }
}
