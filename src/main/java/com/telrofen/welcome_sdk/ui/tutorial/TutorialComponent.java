/*
 * Builds a tutorial presenter on each request and caches none: each one gets the repository from
 * the repository component and the view from the module. The front and passport tutorials share
 * tutorialFrontPresenter, so both report through the front presenter. The back tutorial instead
 * calls tutorialBackPresenter and assigns the result itself, with no members injector.
 */
package com.telrofen.welcome_sdk.ui.tutorial;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent;

/**
 * The document tutorials' Dagger component, written by hand as Dagger writes an unscoped one: it calls the
 * generated factories and injectors. The back-of-ID tutorial takes its presenter from {@link #tutorialBackPresenter()}.
 */
public final class TutorialComponent {
    private final IncodeWelcomeRepositoryComponent incodeWelcomeRepositoryComponent;
    private final TutorialPresenterModule tutorialPresenterModule;

    public TutorialComponent(IncodeWelcomeRepositoryComponent incodeWelcomeRepositoryComponent,
            TutorialPresenterModule tutorialPresenterModule) {
        this.incodeWelcomeRepositoryComponent = incodeWelcomeRepositoryComponent;
        this.tutorialPresenterModule = tutorialPresenterModule;
    }

    /**
     * Private because only the two inject methods below use it; no instance is kept between calls.
     */
    private TutorialFrontPresenter tutorialFrontPresenter() {
        return TutorialFrontPresenter_Factory.newInstance(incodeWelcomeRepositoryComponent.getIncodeRepository(),
                TutorialPresenterModule_ProvideTutorialPresenterViewFactory.provideTutorialPresenterView(tutorialPresenterModule));
    }

    public TutorialBackPresenter tutorialBackPresenter() {
        return TutorialBackPresenter_Factory.newInstance(incodeWelcomeRepositoryComponent.getIncodeRepository(),
                TutorialPresenterModule_ProvideTutorialPresenterViewFactory.provideTutorialPresenterView(tutorialPresenterModule));
    }

    /**
     * Passes a newly built front presenter to the generated members injector for this activity.
     */
    public void inject(TutorialFrontActivity activity) {
        TutorialFrontActivity_MembersInjector.injectMPresenter(activity, tutorialFrontPresenter());
    }

    public void inject(TutorialPassportActivity activity) {
        TutorialPassportActivity_MembersInjector.injectMPresenter(activity, tutorialFrontPresenter());
    }
}
