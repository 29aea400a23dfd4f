package com.telrofen.welcome_sdk.ui.camera.id_validation;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent;

/**
 * The ID processing screen's Dagger component, written by hand as Dagger writes an unscoped one: it calls the
 * generated factories' static methods. The screen takes its presenter from {@link #processIdPresenter()}.
 */
public final class ProcessIdComponent {
    private final IncodeWelcomeRepositoryComponent incodeWelcomeRepositoryComponent;
    private final ProcessIdPresenterModule processIdPresenterModule;

    public ProcessIdComponent(IncodeWelcomeRepositoryComponent incodeWelcomeRepositoryComponent,
            ProcessIdPresenterModule processIdPresenterModule) {
        this.incodeWelcomeRepositoryComponent = incodeWelcomeRepositoryComponent;
        this.processIdPresenterModule = processIdPresenterModule;
    }

    public ProcessIdPresenter processIdPresenter() {
        return ProcessIdPresenter_Factory.newInstance(incodeWelcomeRepositoryComponent.getIncodeRepository(),
                ProcessIdPresenterModule_ProvideProcessIdViewFactory.provideProcessIdView(processIdPresenterModule));
    }
}
