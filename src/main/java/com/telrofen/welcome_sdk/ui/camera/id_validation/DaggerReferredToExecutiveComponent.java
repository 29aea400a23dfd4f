/*
 * Builds the ID summary screen's presenter factory once, from the repository component and the
 * view module, and uses it to inject ReferredToExecutiveActivity.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent;

/** The ID summary screen's component, written by hand: it joins the existing factories and injector. */
@SuppressWarnings("unchecked")
public final class DaggerReferredToExecutiveComponent {

    private final ReferredToExecutivePresenter_Factory presenterFactory;

    public DaggerReferredToExecutiveComponent(IncodeWelcomeRepositoryComponent repositoryComponent,
                                              ReferredToExecutivePresenterModule module) {
        // The repository is read lazily through a method reference, each time the factory makes a
        // presenter.
        presenterFactory = ReferredToExecutivePresenter_Factory.create(repositoryComponent::getIncodeRepository,
                ReferredToExecutivePresenterModule_ProvideReferredToExecutiveViewFactory.create(module));
    }

    public void inject(ReferredToExecutiveActivity activity) {
        // Each inject call builds a new members injector from the same factory.
        ReferredToExecutiveActivity_MembersInjector.create(presenterFactory).injectMembers(activity);
    }
}
