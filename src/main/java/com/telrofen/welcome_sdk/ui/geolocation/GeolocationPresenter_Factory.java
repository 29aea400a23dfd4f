/*
 * Builds GeolocationPresenter instances from two providers, one for the repository and one for the
 * geolocation view. get calls createPresenter, which draws a value from each provider and passes
 * both to the static newInstance, where the presenter constructor is called. create wraps the two
 * providers in a new factory, and newInstance can also be called directly when both dependencies
 * are already at hand. Two static counters, shared across all instances of the class, are updated
 * on every call.
 */
package com.telrofen.welcome_sdk.ui.geolocation;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeolocationPresenter_Factory implements Factory<GeolocationPresenter> {
  // Call counters; the parity of each update selects the branch taken.
  private static int otherCounter;
  private static int counter = 1;
  /**
   * get is called once for every presenter built, and whether that yields a shared repository is
   * up to the provider.
   */
  private final Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider;

  private final Provider<GeolocationContract.View> viewProvider;

  public GeolocationPresenter_Factory(
      Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider,
      Provider<GeolocationContract.View> viewProvider) {
    this.mIncodeWelcomeRepositoryProvider = mIncodeWelcomeRepositoryProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public GeolocationPresenter get() {
    // otherCounter starts at 0, so the first get() sets counter to (0 + 49)
    // % 128 = 49.
    int step = (otherCounter + 49) % 128;
    counter = step;
    int i = step % 2;
    GeolocationPresenter geolocationPresenter = createPresenter();
    int nextStep = (counter + 105) % 128;
    otherCounter = nextStep;
    if (nextStep % 2 != 0) {
      int i2 = 87 / 0;
    }
    return geolocationPresenter;
  }

  public GeolocationPresenter createPresenter() {
    int step = (otherCounter + 123) % 128;
    counter = step;
    GeolocationPresenter geolocationPresenter;
    if (step % 2 != 0) {
      // Both branches build the presenter the same way, with the repository fetched before the
      // view.
      geolocationPresenter = newInstance(mIncodeWelcomeRepositoryProvider.get(), viewProvider.get());
    } else {
      geolocationPresenter = newInstance(mIncodeWelcomeRepositoryProvider.get(), viewProvider.get());
      Object obj = null;
      obj.getClass();
    }
    int nextStep = (counter + 115) % 128;
    otherCounter = nextStep;
    if (nextStep % 2 == 0) {
      return geolocationPresenter;
    }
    Object obj2 = null;
    obj2.getClass();
    return geolocationPresenter;
  }

  public static GeolocationPresenter_Factory create(
      Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider,
      Provider<GeolocationContract.View> viewProvider) {
    GeolocationPresenter_Factory geolocationPresenter_Factory = new GeolocationPresenter_Factory(
        mIncodeWelcomeRepositoryProvider, viewProvider);
    // From the initial counter of 1, a first create stores (1 + 105) % 128 = 106 in otherCounter.
    int step = (counter + 105) % 128;
    otherCounter = step;
    int i = step % 2;
    return geolocationPresenter_Factory;
  }

  public static GeolocationPresenter newInstance(
      IncodeWelcomeRepository repository,
      GeolocationContract.View view) {
    GeolocationPresenter geolocationPresenter = new GeolocationPresenter(repository, view);
    int step = (otherCounter + 19) % 128;
    counter = step;
    if (step % 2 == 0) {
      Object obj = null;
      obj.hashCode();
    }
    return geolocationPresenter;
  }
}
