/*
 * Builds ReferredToExecutivePresenter objects for Dagger from two providers, a repository and a
 * view. create stores the providers in a factory, get calls createPresenter, which takes one value
 * from each provider and passes both to newInstance, the only place the presenter constructor is
 * called. Each method also updates one of two static counters from the other, so all factory
 * instances and the static methods share them.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReferredToExecutivePresenter_Factory implements Factory<ReferredToExecutivePresenter> {
  /**
   * Set only in get and createPresenter, as (stateSeed + offset) % 128. Both counters start
   * non-negative and every update adds a positive offset before the modulo, so the value stays in
   * 0..127. For example, with stateSeed 0, get sets it to 71.
   */
  private static int stateIndex = 1;
  /**
   * Set only by the static create and newInstance, as (stateIndex + offset) % 128. Starting from
   * stateIndex 1, create sets it to 52.
   */
  private static int stateSeed = 0;
  private final Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider;

  private final Provider<ReferredToExecutiveContract.View> mViewProvider;

  public ReferredToExecutivePresenter_Factory(
      Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider,
      Provider<ReferredToExecutiveContract.View> mViewProvider) {
    this.mIncodeWelcomeRepositoryProvider = mIncodeWelcomeRepositoryProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public final ReferredToExecutivePresenter get() {
    int i = stateSeed + 71;
    stateIndex = i % 128;
    int i2 = i % 2;
    ReferredToExecutivePresenter referredToExecutivePresenter = createPresenter();
    int i3 = stateSeed + 73;
    stateIndex = i3 % 128;
    if (!(i3 % 2 == 0)) {
      return referredToExecutivePresenter;
    }
    try {
      int i4 = 22 / 0;
      return referredToExecutivePresenter;
    } catch (Throwable th) {
      throw th;
    }
  }

  public final ReferredToExecutivePresenter createPresenter() {
    int i = stateSeed + 61;
    stateIndex = i % 128;
    int i2 = i % 2;
    // Each call takes a new value from both providers, so every call builds a new presenter from
    // whatever those providers return at that moment.
    ReferredToExecutivePresenter referredToExecutivePresenter = newInstance(mIncodeWelcomeRepositoryProvider.get(), mViewProvider.get());
    int i3 = stateSeed + 95;
    stateIndex = i3 % 128;
    if (i3 % 2 == 0) {
      int length = ((Object[]) null).length;
      return referredToExecutivePresenter;
    }
    return referredToExecutivePresenter;
  }

  /**
   * Only stores the providers. No presenter exists until get is called.
   */
  public static ReferredToExecutivePresenter_Factory create(
      Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider,
      Provider<ReferredToExecutiveContract.View> mViewProvider) {
    ReferredToExecutivePresenter_Factory referredToExecutivePresenter_Factory = new ReferredToExecutivePresenter_Factory(mIncodeWelcomeRepositoryProvider, mViewProvider);
    int i = stateIndex + 51;
    stateSeed = i % 128;
    if ((i % 2 != 0 ? 'Q' : 'X') != 'Q') {
      return referredToExecutivePresenter_Factory;
    }
    try {
      Object obj = null;
      obj.hashCode();
      return referredToExecutivePresenter_Factory;
    } catch (Throwable th) {
      throw th;
    }
  }

  /**
   * Builds the presenter directly from values that are already resolved, without touching the
   * providers. createPresenter also goes through this method.
   */
  public static ReferredToExecutivePresenter newInstance(IncodeWelcomeRepository incodeWelcomeRepository, ReferredToExecutiveContract.View view) {
    ReferredToExecutivePresenter referredToExecutivePresenter = new ReferredToExecutivePresenter(incodeWelcomeRepository, view);
    int i = stateIndex + 59;
    stateSeed = i % 128;
    if ((i % 2 != 0 ? '0' : '\u0014') != '0') {
      return referredToExecutivePresenter;
    }
    try {
      Object obj = null;
      obj.hashCode();
      return referredToExecutivePresenter;
    } catch (Throwable th) {
      throw th;
    }
  }
}
