/*
 * Builds the ID validation presenter from the repository component and the module. The repository,
 * download progress bus and ID capture kit come in as method references, so those getters run only
 * when the factory asks for a value. The view comes from the module's provider.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation.base;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent;

/** The ID validation screens' component, written by hand: it joins the existing factories. */
public final class DaggerBaseValidationComponent {

    private final BaseValidationPresenter_Factory presenterFactory;

    public DaggerBaseValidationComponent(IncodeWelcomeRepositoryComponent repositoryComponent, BaseValidationPresenterModule module) {
        presenterFactory = BaseValidationPresenter_Factory.create(repositoryComponent::getIncodeRepository,
                repositoryComponent::getDownloadProgressBus, repositoryComponent::getIdCaptureKit,
                BaseValidationPresenterModule_ProvideBaseValidationViewFactory.create(module));
    }

    /**
     * Each call goes to the factory built in the constructor, and this class caches no presenter.
     */
    public BaseValidationPresenter baseValidationPresenter() {
        return presenterFactory.get();
    }
}
