package com.telrofen.welcome_sdk.ui.geolocation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Adapts the module's provideGeolocationView to Dagger's Factory, so the view comes from the
 * module rather than from a constructor.
 */
public final class GeolocationPresenterModule_ProvideGeolocationViewFactory implements Factory<GeolocationContract.View> {
  /**
   * Fixed at construction. Each get() asks this same module again, so what every call returns
   * depends on the module alone.
   */
  private final GeolocationPresenterModule module;

  // Call counters; the parity of each update selects the branch taken.
  private static int SeekerThreadMyLooper = 1;
  private static int SeekerThreadSpeedParam;

  public GeolocationPresenterModule_ProvideGeolocationViewFactory(GeolocationPresenterModule module) {
    this.module = module;
  }

  @Override
  public GeolocationContract.View get() {
    // On first use, with SeekerThreadSpeedParam still at 0, this gives (0 + 93) % 128 = 93.
    int SeekerThreadSpeed = (SeekerThreadSpeedParam + 93) % 128;
    SeekerThreadMyLooper = SeekerThreadSpeed;
    if (SeekerThreadSpeed % 2 == 0) {
      GeolocationContract.View view = getGeolocationView();
      Object obj = null;
      obj.hashCode();
      return view;
    }
    return getGeolocationView();
  }

  public GeolocationContract.View getGeolocationView() {
    int SeekerThreadSpeed = (SeekerThreadSpeedParam + 77) % 128;
    SeekerThreadMyLooper = SeekerThreadSpeed;
    int i = SeekerThreadSpeed % 2;
    GeolocationContract.View instance = provideGeolocationView(module);
    int SeekerThreadSpeed2 = (SeekerThreadSpeedParam + 39) % 128;
    SeekerThreadMyLooper = SeekerThreadSpeed2;
    if (SeekerThreadSpeed2 % 2 != 0) {
      return instance;
    }
    Object obj = null;
    obj.hashCode();
    return instance;
  }

  /**
   * The module is not checked here. A null module surfaces only later, as a NullPointerException
   * when provideGeolocationView dereferences it.
   */
  public static GeolocationPresenterModule_ProvideGeolocationViewFactory create(GeolocationPresenterModule module) {
    GeolocationPresenterModule_ProvideGeolocationViewFactory geolocationPresenterModule_ProvideGeolocationViewFactory = new GeolocationPresenterModule_ProvideGeolocationViewFactory(
        module);
    int SeekerThreadSpeed = (SeekerThreadMyLooper + 63) % 128;
    SeekerThreadSpeedParam = SeekerThreadSpeed;
    if (SeekerThreadSpeed % 2 != 0) {
      Object obj = null;
      obj.hashCode();
      return geolocationPresenterModule_ProvideGeolocationViewFactory;
    }
    return geolocationPresenterModule_ProvideGeolocationViewFactory;
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null. The view
   * binding must therefore never be null.
   */
  public static GeolocationContract.View provideGeolocationView(GeolocationPresenterModule instance) {
    int SeekerThreadSpeed = (SeekerThreadMyLooper + 67) % 128;
    SeekerThreadSpeedParam = SeekerThreadSpeed;
    int i = SeekerThreadSpeed % 2;
    GeolocationContract.View view = Preconditions.checkNotNullFromProvides(
        instance.provideGeolocationView());
    int SeekerThreadSpeed2 = (SeekerThreadSpeedParam + 5) % 128;
    SeekerThreadMyLooper = SeekerThreadSpeed2;
    int i2 = SeekerThreadSpeed2 % 2;
    return view;
  }
}
