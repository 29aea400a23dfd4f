/*
 * Supplies the GeolocationContract.View held by a GeolocationPresenterModule, as a Factory the
 * dependency graph can call. get delegates to getGeolocationView, which delegates to the static
 * provideGeolocationView. That method asks the module for its view and passes it through
 * Preconditions.checkNotNullFromProvides, so a null from the module is rejected rather than handed
 * on. The static create builds the factory around one module instance, and two static counters
 * shared by the class are advanced along the way.
 */
package com.telrofen.welcome_sdk.ui.geolocation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GeolocationPresenterModule_ProvideGeolocationViewFactory implements Factory<GeolocationContract.View> {
  /**
   * The module whose provideGeolocationView supplies every view; it is set once in the
   * constructor.
   */
  private final GeolocationPresenterModule module;

  // Call counters; the parity of each update selects the branch taken.
  private static int otherCounter = 1;
  private static int counter;

  public GeolocationPresenterModule_ProvideGeolocationViewFactory(GeolocationPresenterModule module) {
    this.module = module;
  }

  @Override
  public GeolocationContract.View get() {
    // On first use, with counter still at 0, this gives (0 + 93) % 128 = 93.
    int step = (counter + 93) % 128;
    otherCounter = step;
    if (step % 2 == 0) {
      GeolocationContract.View view = getGeolocationView();
      Object obj = null;
      obj.hashCode();
      return view;
    }
    return getGeolocationView();
  }

  public GeolocationContract.View getGeolocationView() {
    int step = (counter + 77) % 128;
    otherCounter = step;
    int i = step % 2;
    GeolocationContract.View instance = provideGeolocationView(module);
    int nextStep = (counter + 39) % 128;
    otherCounter = nextStep;
    if (nextStep % 2 != 0) {
      return instance;
    }
    Object obj = null;
    obj.hashCode();
    return instance;
  }

  public static GeolocationPresenterModule_ProvideGeolocationViewFactory create(GeolocationPresenterModule module) {
    GeolocationPresenterModule_ProvideGeolocationViewFactory geolocationPresenterModule_ProvideGeolocationViewFactory = new GeolocationPresenterModule_ProvideGeolocationViewFactory(
        module);
    int step = (otherCounter + 63) % 128;
    counter = step;
    if (step % 2 != 0) {
      Object obj = null;
      obj.hashCode();
      return geolocationPresenterModule_ProvideGeolocationViewFactory;
    }
    return geolocationPresenterModule_ProvideGeolocationViewFactory;
  }

  /**
   * Each call asks the module afresh, so whether callers share one view depends on what the module
   * returns.
   */
  public static GeolocationContract.View provideGeolocationView(GeolocationPresenterModule instance) {
    int step = (otherCounter + 67) % 128;
    counter = step;
    int i = step % 2;
    GeolocationContract.View view = Preconditions.checkNotNullFromProvides(
        instance.provideGeolocationView());
    int nextStep = (counter + 5) % 128;
    otherCounter = nextStep;
    int i2 = nextStep % 2;
    return view;
  }
}
