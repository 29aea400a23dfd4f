package com.telrofen.welcome_sdk.ui.government_validation;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets GovernmentValidationActivity's presenter field from a provider. There is one presenter
 * lookup per injected activity.
 */
public final class GovernmentValidationActivity_MembersInjector implements
    MembersInjector {
  // Call counters; the parity of each update selects the branch taken.
  private static int SeekerThreadSpeedParam = 1;
  private static int SeekerThreadMyLooper = 0;
  /**
   * Held as a provider, so each injection calls get() again.
   */
  private final Provider<GovernmentValidationPresenter> mPresenterProvider;

  public GovernmentValidationActivity_MembersInjector(
      Provider<GovernmentValidationPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<GovernmentValidationActivity> create(
      Provider<GovernmentValidationPresenter> mPresenterProvider) {
    GovernmentValidationActivity_MembersInjector governmentValidationActivity_MembersInjector = new GovernmentValidationActivity_MembersInjector(
        mPresenterProvider);
    // From the initial SeekerThreadSpeedParam of 1, this gives (1 + 69) % 128 = 70.
    int SeekerThreadSpeed = (SeekerThreadSpeedParam + 69) % 128;
    SeekerThreadMyLooper = SeekerThreadSpeed;
    if (SeekerThreadSpeed % 2 != 0) {
      Object obj = null;
      obj.hashCode();
    }
    return governmentValidationActivity_MembersInjector;
  }

  @Override
  public final void injectMembers(Object instance) {
    int SeekerThreadSpeed = (SeekerThreadSpeedParam + 51) % 128;
    SeekerThreadMyLooper = SeekerThreadSpeed;
    injectMembers((GovernmentValidationActivity) instance);
    if (SeekerThreadSpeed % 2 != 0) {
      Object obj = null;
      obj.hashCode();
    }
    int SeekerThreadSpeed2 = (SeekerThreadMyLooper + 5) % 128;
    SeekerThreadSpeedParam = SeekerThreadSpeed2;
    if (SeekerThreadSpeed2 % 2 == 0) {
      Object obj2 = null;
      obj2.hashCode();
    }
  }

  /**
   * Exactly one get() happens on either branch. The presenter is fetched and injected before any
   * counter is updated again.
   */
  public final void injectMembers(GovernmentValidationActivity instance) {
    int SeekerThreadSpeed = (SeekerThreadMyLooper + 39) % 128;
    SeekerThreadSpeedParam = SeekerThreadSpeed;
    if (SeekerThreadSpeed % 2 == 0) {
      injectMPresenter(instance, mPresenterProvider.get());
      Object obj = null;
      obj.hashCode();
    } else {
      injectMPresenter(instance, mPresenterProvider.get());
    }
    int SeekerThreadSpeed2 = (SeekerThreadSpeedParam + 69) % 128;
    SeekerThreadMyLooper = SeekerThreadSpeed2;
    int i2 = SeekerThreadSpeed2 % 2;
  }

  /**
   * Static setter for the activity's mPresenter field. The presenter is assigned as given,
   * including null.
   */
  public static void injectMPresenter(GovernmentValidationActivity instance,
      GovernmentValidationPresenter mPresenter) {
    int SeekerThreadSpeed = (SeekerThreadMyLooper + 35) % 128;
    SeekerThreadSpeedParam = SeekerThreadSpeed;
    boolean z = SeekerThreadSpeed % 2 == 0;
    instance.mPresenter = mPresenter;
    if (z) {
      Object obj = null;
      obj.hashCode();
    }
    int SeekerThreadSpeed2 = (SeekerThreadSpeedParam + 119) % 128;
    SeekerThreadMyLooper = SeekerThreadSpeed2;
    if (SeekerThreadSpeed2 % 2 != 0) {
      Object obj2 = null;
      obj2.hashCode();
    }
  }
}
