/*
 * Dagger factory that supplies ReferredToExecutiveContract.View by calling
 * provideReferredToExecutiveView on the module it was built with. get goes through getView, and
 * getView goes through the static provideReferredToExecutiveView, so the module call and its null
 * check sit in one place. create constructs a factory around one module instance.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReferredToExecutivePresenterModule_ProvideReferredToExecutiveViewFactory implements Factory {
  /**
   * The module is fixed at construction, so every view this factory returns comes from this same
   * instance.
   */
  private final ReferredToExecutivePresenterModule module;
  // Call counters; each call advances one from the other, and the parity checks guard deliberate faults
  private static int guardState = 0;
  private static int guardCounter = 1;

  public ReferredToExecutivePresenterModule_ProvideReferredToExecutiveViewFactory(ReferredToExecutivePresenterModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    int i = guardCounter + 39;
    guardState = i % 128;
    ReferredToExecutiveContract.View view = getView();
    if (i % 2 != 0) {
      Object obj = null;
      obj.hashCode();
    }
    return view;
  }

  public final ReferredToExecutiveContract.View getView() {
    int i = guardCounter + 95;
    guardState = i % 128;
    // Delegating to the static method keeps the module call and null check identical for instance
    // callers and static callers.
    ReferredToExecutiveContract.View view = provideReferredToExecutiveView(module);
    if (i % 2 != 0) {
      Object obj = null;
      obj.hashCode();
    }
    int i2 = guardCounter + 63;
    guardState = i2 % 128;
    if (i2 % 2 == 0) {
      return view;
    }
    Object obj = null;
    obj.hashCode();
    return view;
  }

  public static ReferredToExecutivePresenterModule_ProvideReferredToExecutiveViewFactory create(ReferredToExecutivePresenterModule module) {
    ReferredToExecutivePresenterModule_ProvideReferredToExecutiveViewFactory referredToExecutivePresenterModule_ProvideReferredToExecutiveViewFactory = new ReferredToExecutivePresenterModule_ProvideReferredToExecutiveViewFactory(module);
    int i = guardState + 109;
    guardCounter = i % 128;
    if (i % 2 != 0) {
      return referredToExecutivePresenterModule_ProvideReferredToExecutiveViewFactory;
    }
    int fault = 37 / 0;
    return referredToExecutivePresenterModule_ProvideReferredToExecutiveViewFactory;
  }

  /**
   * Because this is static, a caller holding only a module can get the checked view without
   * creating a factory.
   */
  public static ReferredToExecutiveContract.View provideReferredToExecutiveView(ReferredToExecutivePresenterModule instance) {
    int i = guardCounter + 55;
    guardState = i % 128;
    // A null from the module becomes a NullPointerException thrown by checkNotNullFromProvides.
    // Callers of get and getView therefore receive either a non-null view or an exception.
    ReferredToExecutiveContract.View checkNotNullFromProvides = Preconditions.checkNotNullFromProvides(instance.provideReferredToExecutiveView());
    int i2 = guardCounter + 79;
    guardState = i2 % 128;
    if (i2 % 2 != 0) {
      int fault = 82 / 0;
    }
    return checkNotNullFromProvides;
  }
}
