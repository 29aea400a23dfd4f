/*
 * Injects a GovernmentValidationPresenter into the mPresenter field of a
 * GovernmentValidationActivity. The Object overload of injectMembers casts its argument and
 * forwards it to the typed overload. That overload takes one presenter from the provider given to
 * the constructor and writes it through the static injectMPresenter. create is the factory method
 * that wraps a provider in a new injector. Every method advances two static counters, so their
 * values depend on the order of calls across all instances.
 */
package com.telrofen.welcome_sdk.ui.government_validation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GovernmentValidationActivity_MembersInjector implements
    MembersInjector {
  // Call counters; the parity of each update selects the branch taken.
  private static int counter = 1;
  private static int otherCounter = 0;
  private final Provider<GovernmentValidationPresenter> mPresenterProvider;

  public GovernmentValidationActivity_MembersInjector(
      Provider<GovernmentValidationPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<GovernmentValidationActivity> create(
      Provider<GovernmentValidationPresenter> mPresenterProvider) {
    GovernmentValidationActivity_MembersInjector governmentValidationActivity_MembersInjector = new GovernmentValidationActivity_MembersInjector(
        mPresenterProvider);
    // From the initial counter of 1, this gives (1 + 69) % 128 = 70.
    int step = (counter + 69) % 128;
    otherCounter = step;
    if (step % 2 != 0) {
      Object obj = null;
      obj.hashCode();
    }
    return governmentValidationActivity_MembersInjector;
  }

  @Override
  public final void injectMembers(Object instance) {
    // If create ran first, counter is still 1 here, giving (1 + 51) % 128 = 52 for otherCounter.
    int step = (counter + 51) % 128;
    otherCounter = step;
    // The cast throws ClassCastException for any other type, before any field is written.
    injectMembers((GovernmentValidationActivity) instance);
    if (step % 2 != 0) {
      Object obj = null;
      obj.hashCode();
    }
    int nextStep = (otherCounter + 5) % 128;
    counter = nextStep;
    if (nextStep % 2 == 0) {
      Object obj2 = null;
      obj2.hashCode();
    }
  }

  public final void injectMembers(GovernmentValidationActivity instance) {
    // Either branch makes exactly one provider call and one injectMPresenter call.
    int step = (otherCounter + 39) % 128;
    counter = step;
    if (step % 2 == 0) {
      injectMPresenter(instance, mPresenterProvider.get());
      Object obj = null;
      obj.hashCode();
    } else {
      injectMPresenter(instance, mPresenterProvider.get());
    }
    int nextStep = (counter + 69) % 128;
    otherCounter = nextStep;
    int i2 = nextStep % 2;
  }

  /**
   * Static setter for the activity's mPresenter field. The presenter is assigned as given,
   * including null.
   */
  public static void injectMPresenter(GovernmentValidationActivity instance,
      GovernmentValidationPresenter mPresenter) {
    int step = (otherCounter + 35) % 128;
    counter = step;
    boolean z = step % 2 == 0;
    instance.mPresenter = mPresenter;
    if (z) {
      Object obj = null;
      obj.hashCode();
    }
    int nextStep = (counter + 119) % 128;
    otherCounter = nextStep;
    if (nextStep % 2 != 0) {
      Object obj2 = null;
      obj2.hashCode();
    }
  }
}
