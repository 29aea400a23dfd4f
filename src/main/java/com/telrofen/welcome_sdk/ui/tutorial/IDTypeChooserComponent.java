package com.telrofen.welcome_sdk.ui.tutorial;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent;

/**
 * The ID type chooser's Dagger component, written by hand as Dagger writes an unscoped one: it calls the
 * generated factories' and injector's static methods.
 */
public final class IDTypeChooserComponent {
    private final IncodeWelcomeRepositoryComponent incodeWelcomeRepositoryComponent;
    private final IDTypeChooserPresenterModule iDTypeChooserPresenterModule;

    public IDTypeChooserComponent(IncodeWelcomeRepositoryComponent incodeWelcomeRepositoryComponent,
            IDTypeChooserPresenterModule iDTypeChooserPresenterModule) {
        this.incodeWelcomeRepositoryComponent = incodeWelcomeRepositoryComponent;
        this.iDTypeChooserPresenterModule = iDTypeChooserPresenterModule;
    }

    public void inject(IDTypeChooserActivity activity) {
        IDTypeChooserActivity_MembersInjector.injectMPresenter(activity, IDTypeChooserPresenter_Factory.newInstance(
                incodeWelcomeRepositoryComponent.getIncodeRepository(),
                IDTypeChooserPresenterModule_ProvideIDTypeChooserViewFactory.provideIDTypeChooserView(iDTypeChooserPresenterModule)));
    }
}
