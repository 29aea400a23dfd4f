/*
 * Dagger members injector that fills the mPresenter field of ReferredToExecutiveActivity. The
 * untyped injectMembers casts its argument and passes it to the typed overload. That overload
 * takes one presenter from the provider and writes it through the static injectMPresenter, and
 * create wraps a provider in a new injector. Because injection is a field write, it happens after
 * the activity object exists and must finish before the activity reads mPresenter.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReferredToExecutiveActivity_MembersInjector implements MembersInjector {
  private final Provider<ReferredToExecutivePresenter> mPresenterProvider;
  // Call counters; each call advances one from the other, and the parity checks guard deliberate faults
  private static int guardState = 0;
  private static int guardCounter = 1;

  public ReferredToExecutiveActivity_MembersInjector(
      Provider<ReferredToExecutivePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public final void injectMembers(Object instance) {
    int i = guardCounter + 93;
    guardState = i % 128;
    boolean z = i % 2 != 0;
    // An argument that is not a ReferredToExecutiveActivity makes this cast throw
    // ClassCastException. A null argument passes the cast and reaches the typed overload.
    injectMembers((ReferredToExecutiveActivity) instance);
    if (z) {
      Object obj = null;
      obj.hashCode();
    }
    int i2 = guardCounter + 95;
    guardState = i2 % 128;
    if (i2 % 2 != 0) {
      Object[] objArr = null;
      int length = objArr.length;
    }
  }

  public static MembersInjector<ReferredToExecutiveActivity> create(
      Provider<ReferredToExecutivePresenter> mPresenterProvider) {
    ReferredToExecutiveActivity_MembersInjector referredToExecutiveActivity_MembersInjector = new ReferredToExecutiveActivity_MembersInjector(mPresenterProvider);
    int i = guardCounter + 11;
    guardState = i % 128;
    if (i % 2 != 0) {
      Object obj = null;
      obj.hashCode();
    }
    return referredToExecutiveActivity_MembersInjector;
  }

  public final void injectMembers(ReferredToExecutiveActivity instance) {
    int i = guardCounter + 73;
    guardState = i % 128;
    boolean z = i % 2 != 0;
    // The provider is queried on every injection, so whether repeated injections share one
    // presenter depends on the provider, not on this class.
    injectMPresenter(instance, mPresenterProvider.get());
    if (z) {
      Object obj = null;
      obj.hashCode();
    }
  }

  public static void injectMPresenter(ReferredToExecutiveActivity instance,
      ReferredToExecutivePresenter mPresenter) {
    int i = guardState + 83;
    guardCounter = i % 128;
    boolean z = i % 2 == 0;
    // Writes straight into the activity's mPresenter field, so that field must stay visible to this
    // package (not private) and must not be final.
    instance.mPresenter = mPresenter;
    if (z) {
      Object[] objArr = null;
      int length = objArr.length;
    }
    int i2 = guardState + 83;
    guardCounter = i2 % 128;
    if (i2 % 2 != 0) {
      return;
    }
    Object obj = null;
    obj.hashCode();
  }
}
