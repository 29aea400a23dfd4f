/*
 * Supplies the GovernmentValidationContract.View from a GovernmentValidationPresenterModule as a
 * Factory. get calls getLoginView, which calls the static provideLoginView. That method asks the
 * module for its view and passes the result through Preconditions.checkNotNullFromProvides, so a
 * null is not returned. create builds a factory around a module, and two static counters shared by
 * the class are advanced on each call.
 */
package com.telrofen.welcome_sdk.ui.government_validation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GovernmentValidationPresenterModule_ProvideLoginViewFactory implements
    Factory<GovernmentValidationContract.View> {
  /**
   * The module consulted on every get; it is set once in the constructor and, being final, is
   * never replaced.
   */
  private final GovernmentValidationPresenterModule module;
  // Call counters; the parity of each update selects the branch taken.
  private static int otherCounter = 1;
  private static int counter = 0;

  public GovernmentValidationPresenterModule_ProvideLoginViewFactory(
      GovernmentValidationPresenterModule module) {
    this.module = module;
  }

  @Override
  public GovernmentValidationContract.View get() {
    // With otherCounter at its initial 1, the first get() gives (1 + 7) % 128 = 8.
    int step = (otherCounter + 7) % 128;
    counter = step;
    GovernmentValidationContract.View loginView;
    if (step % 2 == 0) {
      loginView = getLoginView();
    } else {
      loginView = getLoginView();
      Object obj = null;
      obj.hashCode();
    }
    int nextStep = (counter + 17) % 128;
    otherCounter = nextStep;
    if (nextStep % 2 != 0) {
      return loginView;
    }
    int i = 70 / 0;
    return loginView;
  }

  public GovernmentValidationContract.View getLoginView() {
    // Both branches make the same single call to provideLoginView.
    int step = (counter + 71) % 128;
    otherCounter = step;
    GovernmentValidationContract.View instance;
    if (step % 2 != 0) {
      instance = provideLoginView(module);
    } else {
      instance = provideLoginView(module);
      Object obj = null;
      obj.hashCode();
    }
    return instance;
  }

  public static GovernmentValidationPresenterModule_ProvideLoginViewFactory create(
      GovernmentValidationPresenterModule module) {
    GovernmentValidationPresenterModule_ProvideLoginViewFactory governmentValidationPresenterModule_ProvideLoginViewFactory = new GovernmentValidationPresenterModule_ProvideLoginViewFactory(
        module);
    // With otherCounter at its initial 1, a first create sets counter to (1 + 13) % 128 = 14.
    int step = (otherCounter + 13) % 128;
    counter = step;
    int i = step % 2;
    return governmentValidationPresenterModule_ProvideLoginViewFactory;
  }

  public static GovernmentValidationContract.View provideLoginView(
      GovernmentValidationPresenterModule instance) {
    int step = (counter + 93) % 128;
    otherCounter = step;
    boolean z = step % 2 == 0;
    // The null check runs on the module's result before it is returned, so a caller of get
    // receives a non-null view or the check's exception.
    GovernmentValidationContract.View view = Preconditions.checkNotNullFromProvides(
        instance.provideLoginView());
    if (z) {
      int i = 21 / 0;
    }
    return view;
  }
}
