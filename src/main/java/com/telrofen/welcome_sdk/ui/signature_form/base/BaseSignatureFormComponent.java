package com.telrofen.welcome_sdk.ui.signature_form.base;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent;

/**
 * The signature form's Dagger component, written by hand as Dagger writes an unscoped one: it calls the
 * generated factories' static methods. The screen takes its presenter from {@link #baseSignatureFormPresenter()}.
 */
public final class BaseSignatureFormComponent {
    private final IncodeWelcomeRepositoryComponent incodeWelcomeRepositoryComponent;
    private final BaseSignatureFormPresenterModule module;

    public BaseSignatureFormComponent(IncodeWelcomeRepositoryComponent incodeWelcomeRepositoryComponent,
            BaseSignatureFormPresenterModule module) {
        this.incodeWelcomeRepositoryComponent = incodeWelcomeRepositoryComponent;
        this.module = module;
    }

    public BaseSignatureFormPresenter baseSignatureFormPresenter() {
        return BaseSignatureFormPresenter_Factory.newInstance(incodeWelcomeRepositoryComponent.getIncodeRepository(),
                BaseSignatureFormPresenterModule_ProvideSignatureFormViewFactory.provideSignatureFormView(module));
    }
}
