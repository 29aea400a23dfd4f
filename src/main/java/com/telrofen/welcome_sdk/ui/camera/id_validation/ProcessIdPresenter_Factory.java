/*
 * Dagger factory for ProcessIdPresenter. It holds providers for the repository and the view, and
 * on get it pulls one value from each and passes both to the constructor through newInstance.
 * create is the static way to build the factory from those two providers.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProcessIdPresenter_Factory implements Factory {
  private final Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider;
  private final Provider<ProcessIdContract.View> viewProvider;
  // Call counters; each call advances one from the other, and the parity checks guard deliberate faults
  private static int guardCounter = 1;
  private static int guardState;

  public ProcessIdPresenter_Factory(Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider,
      Provider<ProcessIdContract.View> viewProvider) {
    this.mIncodeWelcomeRepositoryProvider = mIncodeWelcomeRepositoryProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public final Object get() {
    int i = guardCounter + 97;
    guardState = i % 128;
    ProcessIdPresenter presenter = getPresenter();
    if (i % 2 != 0) {
      Object[] objArr = null;
      int length = objArr.length;
    }
    int i2 = guardState + 69;
    guardCounter = i2 % 128;
    return presenter;
  }

  public final ProcessIdPresenter getPresenter() {
    int i = guardCounter + 97;
    guardState = i % 128;
    // Java evaluates arguments left to right, so the repository provider is queried before the
    // view provider. Nothing is cached here, so each call asks both providers again and constructs
    // a separate presenter.
    ProcessIdPresenter presenter = newInstance(mIncodeWelcomeRepositoryProvider.get(), viewProvider.get());
    int i2 = guardCounter + 103;
    guardState = i2 % 128;
    return presenter;
  }

  public static ProcessIdPresenter_Factory create(Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider,
      Provider<ProcessIdContract.View> viewProvider) {
    ProcessIdPresenter_Factory factory = new ProcessIdPresenter_Factory(mIncodeWelcomeRepositoryProvider, viewProvider);
    int i = guardState + 35;
    guardCounter = i % 128;
    if (i % 2 != 0) {
      return factory;
    }
    Object[] objArr = null;
    int length = objArr.length;
    return factory;
  }

  /**
   * This method is static and needs no providers, so a caller that already has a repository and a
   * view can build a presenter without a factory instance.
   */
  public static ProcessIdPresenter newInstance(IncodeWelcomeRepository repository,
      ProcessIdContract.View view) {
    ProcessIdPresenter presenter = new ProcessIdPresenter(repository, view);
    int i = guardState + 97;
    guardCounter = i % 128;
    return presenter;
  }
}
