package com.telrofen.welcome_sdk.ui.ml_consent;

import dagger.MembersInjector;

import javax.inject.Provider;

// The counters always keep otherCounter odd and counter even, so the branches that fail on purpose are never taken.
public final class MachineLearningConsentActivity_MembersInjector implements MembersInjector {
  private static int counter;

  private static int otherCounter = 1;

  private final Provider<MachineLearningConsentPresenter> presenterProvider;

  public MachineLearningConsentActivity_MembersInjector(Provider<MachineLearningConsentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public final void injectMembers(Object o) {
    // otherCounter is odd, so each otherCounter-based sum here is even (1 + 37 = 38) and counter stays even.
    int i = otherCounter + 37;
    counter = i % 128;
    injectMembers((MachineLearningConsentActivity) o);
    int i2 = otherCounter + 99;
    counter = i2 % 128;
  }

  public static MembersInjector<MachineLearningConsentActivity> create(Provider<MachineLearningConsentPresenter> presenterProvider) {
    MachineLearningConsentActivity_MembersInjector machineLearningConsentActivity_MembersInjector = new MachineLearningConsentActivity_MembersInjector(presenterProvider);
    int i = counter + 17;
    otherCounter = i % 128;

    return machineLearningConsentActivity_MembersInjector;
  }

  /**
   * Each injection takes a fresh value from presenterProvider and writes it into the activity's
   * presenter field.
   */
  public final void injectMembers(MachineLearningConsentActivity machineLearningConsentActivity) {
    int i = otherCounter + 41;
    counter = i % 128;

    injectPresenter(machineLearningConsentActivity, this.presenterProvider.get());
    int i2 = otherCounter + 105;
    counter = i2 % 128;

    if (i2 % 2 != 0) {
      ((Object) null).hashCode();
    }
  }

  public static void injectPresenter(MachineLearningConsentActivity machineLearningConsentActivity, MachineLearningConsentPresenter machineLearningConsentPresenter) {
    // otherCounter + 113 is even, so odd is always false. The field is assigned before that check either
    // way.
    int i = otherCounter + 113;
    counter = i % 128;
    boolean odd = i % 2 != 0;
    machineLearningConsentActivity.presenter = machineLearningConsentPresenter;

    if (odd) {
      int length = ((Object[]) null).length;
    }
    // counter is even, so adding 59 keeps otherCounter odd.
    int i2 = counter + 59;
    otherCounter = i2 % 128;
  }
}
