package com.telrofen.welcome_sdk.ui.ml_consent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

// The counters always keep counter odd and otherCounter even, so the branches that fail on purpose are never taken.
public final class MachineLearningConsentPresenterModule_ProvideMachineLearningConsentViewFactory implements Factory {
  private static int counter = 1;

  private static int otherCounter;

  private final MachineLearningConsentPresenterModule module;

  public MachineLearningConsentPresenterModule_ProvideMachineLearningConsentViewFactory(MachineLearningConsentPresenterModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    // 1 + 7 = 8 keeps otherCounter even. otherCounter + 13 is then odd, so the first return is always taken.
    int i = counter + 7;
    otherCounter = i % 128;
    MachineLearningConsentContract.View view = getView();
    int i2 = otherCounter + 13;
    counter = i2 % 128;

    if (i2 % 2 != 0) {
      return view;
    }
    ((Object) null).hashCode();
    return view;
  }

  public static MachineLearningConsentPresenterModule_ProvideMachineLearningConsentViewFactory create(MachineLearningConsentPresenterModule module) {
    MachineLearningConsentPresenterModule_ProvideMachineLearningConsentViewFactory machineLearningConsentPresenterModule_ProvideMachineLearningConsentViewFactory = new MachineLearningConsentPresenterModule_ProvideMachineLearningConsentViewFactory(module);
    // Even otherCounter plus 85 is odd (0 + 85 = 85), so the factory is returned before the null
    // dereference.
    int i = otherCounter + 85;
    counter = i % 128;

    if (i % 2 != 0) {
      return machineLearningConsentPresenterModule_ProvideMachineLearningConsentViewFactory;
    }
    int length = ((Object[]) null).length;
    return machineLearningConsentPresenterModule_ProvideMachineLearningConsentViewFactory;
  }

  public static MachineLearningConsentContract.View provideMachineLearningConsentView(MachineLearningConsentPresenterModule module) {
    int i = counter + 89;
    otherCounter = i % 128;

    // A null from the module's provide method is rejected with a NullPointerException by
    // checkNotNullFromProvides and never reaches a consumer.
    MachineLearningConsentContract.View provideMachineLearningConsentView = Preconditions.checkNotNullFromProvides(module.provideMachineLearningConsentView());
    int i2 = otherCounter + 85;
    counter = i2 % 128;

    if (i2 % 2 != 0) {
      return provideMachineLearningConsentView;
    }
    ((Object) null).hashCode();
    return provideMachineLearningConsentView;
  }

  public final MachineLearningConsentContract.View getView() {
    int i = otherCounter + 85;
    counter = i % 128;

    MachineLearningConsentContract.View view = provideMachineLearningConsentView(this.module);
    // otherCounter is even, so otherCounter + 87 is odd and the division by zero is never reached.
    int i2 = otherCounter + 87;
    counter = i2 % 128;
    if (i2 % 2 == 0) {
      int i3 = 71 / 0;
    }
    return view;
  }
}
