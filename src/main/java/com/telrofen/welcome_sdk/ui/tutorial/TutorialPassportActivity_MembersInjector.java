/*
 * Sets the presenter field of a TutorialPassportActivity. The passport screen receives a
 * TutorialFrontPresenter, the same presenter type the front activity uses. injectMembers takes one
 * presenter from the provider per call and passes it to injectMPresenter.
 */
package com.telrofen.welcome_sdk.ui.tutorial;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialPassportActivity_MembersInjector implements MembersInjector<TutorialPassportActivity> {
  private final Provider<TutorialFrontPresenter> mPresenterProvider;

  public TutorialPassportActivity_MembersInjector(
      Provider<TutorialFrontPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TutorialPassportActivity> create(
      Provider<TutorialFrontPresenter> mPresenterProvider) {
    return new TutorialPassportActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TutorialPassportActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(TutorialPassportActivity instance,
      TutorialFrontPresenter mPresenter) {
    // Direct field write; the presenter field must be reachable from this package.
    instance.presenter = mPresenter;
  }
}
