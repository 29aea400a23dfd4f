/*
 * Injects a GeolocationPresenter into the mPresenter field of a GeolocationActivity, taking the
 * presenter from a Provider given at construction. The Object overload of injectMembers casts its
 * argument and forwards it to the typed overload. That overload pulls one presenter from the
 * provider and hands it to the static injectMPresenter, which writes the field. Two static
 * counters, shared by every instance of the class, are advanced on each call.
 */
package com.telrofen.welcome_sdk.ui.geolocation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeolocationActivity_MembersInjector implements MembersInjector {
  // Call counters; the parity of each update selects the branch taken.
  private static int counter = 1;
  private static int otherCounter;
  private final Provider<GeolocationPresenter> mPresenterProvider;

  public GeolocationActivity_MembersInjector(Provider<GeolocationPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * From the initial counter of 1, the first call stores (1 + 37) % 128 = 38 in otherCounter.
   */
  public static MembersInjector<GeolocationActivity> create(Provider<GeolocationPresenter> mPresenterProvider) {
    int step = (counter + 37) % 128;
    otherCounter = step;
    if (step % 2 != 0) {
    }

    return new GeolocationActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public final void injectMembers(Object instance) {
    int step = (otherCounter + 55) % 128;
    counter = step;
    // The cast throws ClassCastException for any argument that is not a GeolocationActivity,
    // before anything is injected.
    injectMembers((GeolocationActivity) instance);
    int nextStep = (counter + 93) % 128;
    otherCounter = nextStep;
    if (nextStep % 2 != 0) {
      int i = 27 / 0;
    }
  }

  public final void injectMembers(GeolocationActivity instance) {
    int step = (otherCounter + 49) % 128;
    counter = step;
    if (step % 2 != 0) {
    }

    injectMPresenter(instance, mPresenterProvider.get());
    int nextStep = (otherCounter + 89) % 128;
    counter = nextStep;
    if (nextStep % 2 == 0) {
      int i = 23 / 0;
    }
  }

  public static void injectMPresenter(GeolocationActivity instance,
      GeolocationPresenter mPresenter) {
    int step = (counter + 7) % 128;
    otherCounter = step;
    if (step % 2 == 0) {
    }

    instance.mPresenter = mPresenter;
    int nextStep = (counter + 37) % 128;
    otherCounter = nextStep;
    int i = nextStep % 2;
  }
}
