/*
 * Dagger factory that supplies ProcessIdContract.View by asking ProcessIdPresenterModule for it.
 * get and getView both end in the static provideProcessIdView, so every path applies the same null
 * check. create builds a factory bound to one module instance, which the factory keeps for its
 * whole lifetime.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProcessIdPresenterModule_ProvideProcessIdViewFactory implements Factory {
  private final ProcessIdPresenterModule module;
  // Call counters; each call advances one from the other, and the parity checks guard deliberate faults
  private static int guardCounter = 1;
  private static int guardState;

  public ProcessIdPresenterModule_ProvideProcessIdViewFactory(ProcessIdPresenterModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    int i = guardState + 77;
    guardCounter = i % 128;
    ProcessIdContract.View view = getView();
    int i2 = guardCounter + 23;
    guardState = i2 % 128;
    return view;
  }

  public final ProcessIdContract.View getView() {
    int i = guardState + 89;
    guardCounter = i % 128;
    ProcessIdContract.View view = provideProcessIdView(module);
    int i2 = guardCounter + 55;
    guardState = i2 % 128;
    return view;
  }

  public static ProcessIdPresenterModule_ProvideProcessIdViewFactory create(ProcessIdPresenterModule module) {
    ProcessIdPresenterModule_ProvideProcessIdViewFactory factory = new ProcessIdPresenterModule_ProvideProcessIdViewFactory(module);
    int i = guardCounter + 123;
    guardState = i % 128;
    return factory;
  }

  public static ProcessIdContract.View provideProcessIdView(ProcessIdPresenterModule instance) {
    int i = guardState + 65;
    guardCounter = i % 128;
    // checkNotNullFromProvides throws NullPointerException if the module returns null. A missing
    // view therefore fails at injection time instead of being handed to whatever depends on it.
    ProcessIdContract.View view = Preconditions.checkNotNullFromProvides(instance.provideProcessIdView());
    if (i % 2 == 0) {
      Object[] objArr = null;
      int length = objArr.length;
    }
    return view;
  }
}
