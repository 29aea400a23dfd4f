/*
 * Supplies the TutorialContract.View held by a TutorialPresenterModule to the presenter factories
 * that need a view. get() delegates to the module's provideTutorialPresenterView method on every
 * call.
 */
package com.telrofen.welcome_sdk.ui.tutorial;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TutorialPresenterModule_ProvideTutorialPresenterViewFactory implements Factory<TutorialContract.View> {
  private final TutorialPresenterModule module;

  public TutorialPresenterModule_ProvideTutorialPresenterViewFactory(
      TutorialPresenterModule module) {
    this.module = module;
  }

  @Override
  public TutorialContract.View get() {
    return provideTutorialPresenterView(module);
  }

  public static TutorialPresenterModule_ProvideTutorialPresenterViewFactory create(
      TutorialPresenterModule module) {
    return new TutorialPresenterModule_ProvideTutorialPresenterViewFactory(module);
  }

  public static TutorialContract.View provideTutorialPresenterView(TutorialPresenterModule instance) {
    // A null from the module throws here at once instead of reaching a presenter constructor.
    return Preconditions.checkNotNullFromProvides(instance.provideTutorialPresenterView());
  }
}
