/*
 * Fills the presenter field of a TutorialFrontActivity: injectMembers takes one
 * TutorialFrontPresenter from the provider per call and hands it to the static injectMPresenter,
 * which does the write.
 */
package com.telrofen.welcome_sdk.ui.tutorial;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialFrontActivity_MembersInjector implements MembersInjector<TutorialFrontActivity> {
  private final Provider<TutorialFrontPresenter> mPresenterProvider;

  public TutorialFrontActivity_MembersInjector(
      Provider<TutorialFrontPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TutorialFrontActivity> create(
      Provider<TutorialFrontPresenter> mPresenterProvider) {
    return new TutorialFrontActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TutorialFrontActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(TutorialFrontActivity instance,
      TutorialFrontPresenter mPresenter) {
    // Writes the field directly, so presenter must stay non-private and visible from this package.
    instance.presenter = mPresenter;
  }
}
