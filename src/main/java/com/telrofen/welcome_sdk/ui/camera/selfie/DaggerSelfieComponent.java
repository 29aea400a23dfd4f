/*
 * Builds the selfie presenter from the module's view and three repository component getters:
 * repository, face detector and RecogManager. The getters are passed as method references, so they
 * run only when the factory asks for a value. Each selfiePresenter call goes to the factory.
 */
package com.telrofen.welcome_sdk.ui.camera.selfie;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent;

/** The selfie screen's component, written by hand: it joins the existing factories. */
public final class DaggerSelfieComponent {

    private final SelfiePresenter_Factory presenterFactory;

    public DaggerSelfieComponent(IncodeWelcomeRepositoryComponent repositoryComponent, SelfiePresenterModule module) {
        presenterFactory = SelfiePresenter_Factory.create(repositoryComponent::getIncodeRepository,
                repositoryComponent::getSelfieFaceDetector, repositoryComponent::getRecogManager,
                SelfiePresenterModule_ProvideSelfieViewFactory.create(module));
    }

    public SelfiePresenter selfiePresenter() {
        return presenterFactory.get();
    }
}
