/*
 * Builds a TutorialBackPresenter from two providers, one for the welcome repository and one for
 * the tutorial view. Each get() call asks both providers for a value and passes the pair to
 * newInstance, which calls the presenter constructor. create() only stores the providers, so
 * nothing is fetched until get() runs.
 */
package com.telrofen.welcome_sdk.ui.tutorial;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TutorialBackPresenter_Factory implements Factory<TutorialBackPresenter> {
  private final Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider;

  private final Provider<TutorialContract.View> viewProvider;

  public TutorialBackPresenter_Factory(Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider,
      Provider<TutorialContract.View> viewProvider) {
    this.mIncodeWelcomeRepositoryProvider = mIncodeWelcomeRepositoryProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public TutorialBackPresenter get() {
    // The repository is fetched before the view, matching the constructor's argument order; a
    // fresh presenter comes from every call.
    return newInstance(
        mIncodeWelcomeRepositoryProvider.get(), viewProvider.get());
  }

  public static TutorialBackPresenter_Factory create(
      Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider,
      Provider<TutorialContract.View> viewProvider) {
    return new TutorialBackPresenter_Factory(
        mIncodeWelcomeRepositoryProvider, viewProvider);
  }

  public static TutorialBackPresenter newInstance(IncodeWelcomeRepository mIncodeWelcomeRepository,
      TutorialContract.View view) {
    return new TutorialBackPresenter(mIncodeWelcomeRepository, view);
  }
}
