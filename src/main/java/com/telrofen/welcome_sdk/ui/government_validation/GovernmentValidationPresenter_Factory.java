package com.telrofen.welcome_sdk.ui.government_validation;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

// The counters always keep counter odd and otherCounter even, so the branches that fail on purpose are never taken.
public final class GovernmentValidationPresenter_Factory implements Factory {
  /**
   * Starts at 1 and is only ever assigned odd values below 128. An even start would flip every
   * check below into its failing branch.
   */
  private static int counter = 1;

  private static int otherCounter;

  private final Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider;

  private final Provider<GovernmentValidationContract.View> viewProvider;

  public GovernmentValidationPresenter_Factory(
      Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider,
      Provider<GovernmentValidationContract.View> viewProvider) {
    this.incodeWelcomeRepositoryProvider = incodeWelcomeRepositoryProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public final Object get() {
    // Odd plus odd is even: with counter at 1, i is 118, otherCounter becomes 118, and the else branch
    // runs.
    int i = counter + 117;
    otherCounter = i % 128;
    GovernmentValidationPresenter governmentValidationPresenter;
    if (i % 2 != 0) {
      governmentValidationPresenter = getPresenter();
      int length = ((Object[]) null).length;
    } else {
      governmentValidationPresenter = getPresenter();
    }
    int i2 = counter + 73;
    otherCounter = i2 % 128;
    return governmentValidationPresenter;
  }

  public static GovernmentValidationPresenter_Factory create(
      Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider,
      Provider<GovernmentValidationContract.View> viewProvider) {
    GovernmentValidationPresenter_Factory governmentValidationPresenter_Factory = new GovernmentValidationPresenter_Factory(incodeWelcomeRepositoryProvider, viewProvider);
    // otherCounter is even, so i is odd (0 + 21 = 21) and counter stays odd. Sums stay under 256, so %
    // 128 keeps the parity.
    int i = otherCounter + 21;
    counter = i % 128;
    if (i % 2 == 0) {
      ((Object) null).hashCode();
    }
    return governmentValidationPresenter_Factory;
  }

  public static GovernmentValidationPresenter newInstance(IncodeWelcomeRepository incodeWelcomeRepository, GovernmentValidationContract.View view) {
    GovernmentValidationPresenter governmentValidationPresenter = new GovernmentValidationPresenter(incodeWelcomeRepository, view);
    int i = counter + 61;
    otherCounter = i % 128;

    return governmentValidationPresenter;
  }

  /**
   * Each call reads both providers once, repository first, and returns a new presenter. Nothing is
   * cached.
   */
  public final GovernmentValidationPresenter getPresenter() {
    GovernmentValidationPresenter newInstance;
    // Even otherCounter plus 77 is odd, so counter stays odd. Then odd counter plus 71 is even, so the
    // early return is always taken.
    int i = otherCounter + 77;
    counter = i % 128;
    if (i % 2 == 0) {
      newInstance = newInstance(this.incodeWelcomeRepositoryProvider.get(), this.viewProvider.get());
      int length = ((Object[]) null).length;
    } else {
      newInstance = newInstance(this.incodeWelcomeRepositoryProvider.get(), this.viewProvider.get());
    }
    int i2 = counter + 71;
    otherCounter = i2 % 128;
    if (i2 % 2 == 0) {
      return newInstance;
    }
    ((Object) null).hashCode();
    return newInstance;
  }
}
