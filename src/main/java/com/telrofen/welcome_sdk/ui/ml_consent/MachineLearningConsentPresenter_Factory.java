package com.telrofen.welcome_sdk.ui.ml_consent;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

// The counters always keep otherCounter odd and counter even, so the branches that fail on purpose are never taken.
public final class MachineLearningConsentPresenter_Factory implements Factory {
  /**
   * Starts at 0. Every write is odd otherCounter plus an odd constant, so it stays even.
   */
  private static int counter;

  private static int otherCounter = 1;

  private final Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider;

  private final Provider<MachineLearningConsentContract.View> viewProvider;

  public MachineLearningConsentPresenter_Factory(
      Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider,
      Provider<MachineLearningConsentContract.View> viewProvider) {
    this.incodeWelcomeRepositoryProvider = incodeWelcomeRepositoryProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public final Object get() {
    MachineLearningConsentPresenter presenter;
    // Odd otherCounter plus 59 is even (1 + 59 = 60), so the else branch runs and counter stays even.
    int i = otherCounter + 59;
    counter = i % 128;
    if (i % 2 != 0) {
      presenter = getPresenter();
      ((Object) null).hashCode();
    } else {
      presenter = getPresenter();
    }

    // Even counter plus 41 keeps otherCounter odd.
    int i2 = counter + 41;
    otherCounter = i2 % 128;

    return presenter;
  }

  public static MachineLearningConsentPresenter_Factory create(Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider, Provider<MachineLearningConsentContract.View> viewProvider) {
    MachineLearningConsentPresenter_Factory machineLearningConsentPresenter_Factory = new MachineLearningConsentPresenter_Factory(incodeWelcomeRepositoryProvider, viewProvider);
    // counter + 43 is odd, so the early return is always reached.
    int i = counter + 43;
    otherCounter = i % 128;
    if (i % 2 != 0) {
      return machineLearningConsentPresenter_Factory;
    }
    ((Object) null).hashCode();
    return machineLearningConsentPresenter_Factory;
  }

  /**
   * Builds a new presenter on every call. counter + 11 is odd, so the division by zero is skipped.
   */
  public static MachineLearningConsentPresenter newInstance(IncodeWelcomeRepository repository, MachineLearningConsentContract.View view) {
    MachineLearningConsentPresenter machineLearningConsentPresenter = new MachineLearningConsentPresenter(repository, view);
    int i = counter + 11;
    otherCounter = i % 128;

    if (i % 2 != 0) {
      return machineLearningConsentPresenter;
    }
    int i2 = 31 / 0;
    return machineLearningConsentPresenter;
  }

  /**
   * Reads repository then view once per call and wraps them in a new presenter.
   */
  public final MachineLearningConsentPresenter getPresenter() {
    int current = counter;
    int one = 1;
    // 0 + 1 = 1: otherCounter stays odd and the first branch runs.
    int i = current + 1;
    otherCounter = i % 128;
    MachineLearningConsentPresenter machineLearningConsentPresenter;
    if (i % 2 != 0) {
      machineLearningConsentPresenter = newInstance(this.incodeWelcomeRepositoryProvider.get(), this.viewProvider.get());
    } else {
      machineLearningConsentPresenter = newInstance(this.incodeWelcomeRepositoryProvider.get(), this.viewProvider.get());
      int length = ((Object[]) null).length;
    }
    int i2 = otherCounter + 29;
    counter = i2 % 128;
    // otherCounter + 29 is even, so the conditional yields 0 and the division is skipped.
    if ((i2 % 2 == 0 ? 0 : one) != 0) {
      int i3 = 28 / 0;
    }
    return machineLearningConsentPresenter;
  }
}
