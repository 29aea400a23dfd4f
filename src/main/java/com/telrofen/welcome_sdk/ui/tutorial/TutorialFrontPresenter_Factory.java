/*
 * Builds a TutorialFrontPresenter from a repository provider and a tutorial view provider. On each
 * call, get() pulls one value from each provider and feeds them to newInstance, which calls the
 * presenter constructor. create() only wraps the two providers, so nothing is fetched until get()
 * runs.
 */
package com.telrofen.welcome_sdk.ui.tutorial;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TutorialFrontPresenter_Factory implements Factory<TutorialFrontPresenter> {
  private final Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider;

  private final Provider<TutorialContract.View> viewProvider;

  public TutorialFrontPresenter_Factory(Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider,
      Provider<TutorialContract.View> viewProvider) {
    this.mIncodeWelcomeRepositoryProvider = mIncodeWelcomeRepositoryProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public TutorialFrontPresenter get() {
    // A new presenter comes from each get(); any sharing of the repository or view depends on how
    // their providers scope them.
    return newInstance(
        mIncodeWelcomeRepositoryProvider.get(), viewProvider.get());
  }

  public static TutorialFrontPresenter_Factory create(
      Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider,
      Provider<TutorialContract.View> viewProvider) {
    return new TutorialFrontPresenter_Factory(
        mIncodeWelcomeRepositoryProvider, viewProvider);
  }

  public static TutorialFrontPresenter newInstance(IncodeWelcomeRepository mIncodeWelcomeRepository,
      TutorialContract.View view) {
    return new TutorialFrontPresenter(mIncodeWelcomeRepository, view);
  }
}
