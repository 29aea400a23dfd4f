/*
 * Supplies the selfie screen's view to the injection graph: each get() delegates to the module's
 * provideSelfieView() through the static helper, which also rejects a null result.
 */
package com.telrofen.welcome_sdk.ui.camera.selfie;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelfiePresenterModule_ProvideSelfieViewFactory implements Factory<SelfieContract.View> {
  private final SelfiePresenterModule module;

  public SelfiePresenterModule_ProvideSelfieViewFactory(SelfiePresenterModule module) {
    this.module = module;
  }

  @Override
  public SelfieContract.View get() {
    return provideSelfieView(module);
  }

  public static SelfiePresenterModule_ProvideSelfieViewFactory create(SelfiePresenterModule module) {
    return new SelfiePresenterModule_ProvideSelfieViewFactory(module);
  }

  public static SelfieContract.View provideSelfieView(SelfiePresenterModule instance) {
    // Dagger's check throws a NullPointerException if the module returns null, so dependents never
    // receive a null view.
    return Preconditions.checkNotNullFromProvides(instance.provideSelfieView());
  }
}
