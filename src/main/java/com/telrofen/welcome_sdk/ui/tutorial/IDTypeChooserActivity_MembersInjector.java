/*
 * Dagger members injector that fills the presenter field of an IDTypeChooserActivity after the
 * activity already exists. The untyped injectMembers casts its argument and delegates to the typed
 * overload. That overload asks the stored provider for a presenter and passes it to the static
 * injectMPresenter, which assigns it to the activity's mPresenter field. The static create method
 * wraps a provider in a new injector.
 */
package com.telrofen.welcome_sdk.ui.tutorial;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IDTypeChooserActivity_MembersInjector implements MembersInjector {
  private static int sequence;
  private final Provider<IDTypeChooserPresenter> mPresenterProvider;
  private static int offset = 1;

  public IDTypeChooserActivity_MembersInjector(Provider<IDTypeChooserPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public void injectMembers(Object instance) {
    int i = offset + 65;
    sequence = i % 128;
    int i1 = i % 2;
    // The cast throws ClassCastException when the argument is not an IDTypeChooserActivity;
    // because of the cast, the call resolves to the typed overload rather than back to this
    // method.
    injectMembers((IDTypeChooserActivity) instance);
    int i2 = offset + 39;
    sequence = i2 % 128;
    int i3 = i2 % 2;
  }

  public static MembersInjector<IDTypeChooserActivity> create(
      Provider<IDTypeChooserPresenter> mPresenterProvider) {
    IDTypeChooserActivity_MembersInjector iDTypeChooserActivity_MembersInjector = new IDTypeChooserActivity_MembersInjector(mPresenterProvider);
    int i = sequence + 35;
    offset = i % 128;
    if (!(i % 2 == 0)) {
      return iDTypeChooserActivity_MembersInjector;
    }
    Object[] objArr = null;
    int length = objArr.length;
    return iDTypeChooserActivity_MembersInjector;
  }

  public void injectMembers(IDTypeChooserActivity instance) {
    int i = sequence + 87;
    offset = i % 128;
    int i1 = i % 2;
    // Each injection makes a new get call, so the provider given to the constructor decides
    // whether activities share one presenter or get fresh ones.
    injectMPresenter(instance, mPresenterProvider.get());
    int i2 = offset + 117;
    sequence = i2 % 128;
    int i3 = i2 % 2;
  }

  public static void injectMPresenter(IDTypeChooserActivity instance,
      IDTypeChooserPresenter mPresenter) {
    boolean z = true;
    int i = sequence + 33;
    offset = i % 128;
    if (i % 2 != 0) {
      z = false;
    }
    // Plain field assignment from another class means mPresenter in the activity must not be
    // private.
    instance.mPresenter = mPresenter;
    if (z) {
      Object obj = null;
      obj.hashCode();
    }
    int i2 = sequence + 37;
    offset = i2 % 128;
    int i3 = i2 % 2;
  }
}
