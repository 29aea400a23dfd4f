package com.telrofen.welcome_sdk.ui.government_validation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Adapts the module's provideLoginView to a Factory for GovernmentValidationContract.View.
 */
public final class GovernmentValidationPresenterModule_ProvideLoginViewFactory implements
    Factory<GovernmentValidationContract.View> {
  /**
   * Every get() delegates to this module, so repeated calls return whatever the module yields each
   * time.
   */
  private final GovernmentValidationPresenterModule module;
  // Call counters; the parity of each update selects the branch taken.
  private static int SeekerThreadMyLooper = 1;
  private static int SeekerThreadSpeedParam = 0;

  public GovernmentValidationPresenterModule_ProvideLoginViewFactory(
      GovernmentValidationPresenterModule module) {
    this.module = module;
  }

  @Override
  public GovernmentValidationContract.View get() {
    // With SeekerThreadMyLooper at its initial 1, the first get() gives (1 + 7) % 128 = 8.
    int SeekerThreadSpeed = (SeekerThreadMyLooper + 7) % 128;
    SeekerThreadSpeedParam = SeekerThreadSpeed;
    GovernmentValidationContract.View loginView;
    if (SeekerThreadSpeed % 2 == 0) {
      loginView = getLoginView();
    } else {
      loginView = getLoginView();
      Object obj = null;
      obj.hashCode();
    }
    int SeekerThreadSpeed2 = (SeekerThreadSpeedParam + 17) % 128;
    SeekerThreadMyLooper = SeekerThreadSpeed2;
    if (SeekerThreadSpeed2 % 2 != 0) {
      return loginView;
    }
    int i = 70 / 0;
    return loginView;
  }

  /**
   * Instance path used by get(). Both branches call provideLoginView once with the held module.
   */
  public GovernmentValidationContract.View getLoginView() {
    int SeekerThreadSpeed = (SeekerThreadSpeedParam + 71) % 128;
    SeekerThreadMyLooper = SeekerThreadSpeed;
    GovernmentValidationContract.View instance;
    if (SeekerThreadSpeed % 2 != 0) {
      instance = provideLoginView(module);
    } else {
      instance = provideLoginView(module);
      Object obj = null;
      obj.hashCode();
    }
    return instance;
  }

  /**
   * Returns a new factory on every call. The module is not checked until provideLoginView runs.
   */
  public static GovernmentValidationPresenterModule_ProvideLoginViewFactory create(
      GovernmentValidationPresenterModule module) {
    GovernmentValidationPresenterModule_ProvideLoginViewFactory governmentValidationPresenterModule_ProvideLoginViewFactory = new GovernmentValidationPresenterModule_ProvideLoginViewFactory(
        module);
    int SeekerThreadSpeed = (SeekerThreadMyLooper + 13) % 128;
    SeekerThreadSpeedParam = SeekerThreadSpeed;
    int i = SeekerThreadSpeed % 2;
    return governmentValidationPresenterModule_ProvideLoginViewFactory;
  }

  /**
   * checkNotNullFromProvides turns a null from the module into a NullPointerException, so the
   * binding never yields null.
   */
  public static GovernmentValidationContract.View provideLoginView(
      GovernmentValidationPresenterModule instance) {
    int SeekerThreadSpeed = (SeekerThreadSpeedParam + 93) % 128;
    SeekerThreadMyLooper = SeekerThreadSpeed;
    boolean z = SeekerThreadSpeed % 2 == 0;
    GovernmentValidationContract.View view = Preconditions.checkNotNullFromProvides(
        instance.provideLoginView());
    if (z) {
      int i = 21 / 0;
    }
    return view;
  }
}
