/*
 * Dagger factory that supplies IDTypeChooserContract.View objects from an
 * IDTypeChooserPresenterModule held since construction. get returns the result of createView,
 * which hands the held module to the static provideIDTypeChooserView. That helper calls the
 * module's own provideIDTypeChooserView and checks the result for null. No caching happens here,
 * so every get call reaches the module again.
 */
package com.telrofen.welcome_sdk.ui.tutorial;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IDTypeChooserPresenterModule_ProvideIDTypeChooserViewFactory implements Factory {
  private static int sequence;
  private final IDTypeChooserPresenterModule module;
  private static int offset = 1;

  public IDTypeChooserPresenterModule_ProvideIDTypeChooserViewFactory(
      IDTypeChooserPresenterModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    int i = offset + 17;
    sequence = i % 128;
    // The view comes from createView rather than straight from the module, so the null check in
    // provideIDTypeChooserView applies on this path too.
    IDTypeChooserContract.View createView = createView();
    if (i % 2 != 0) {
      Object[] objArr = null;
      int length = objArr.length;
    }
    int i3 = offset + 105;
    sequence = i3 % 128;
    if (i3 % 2 != 0) {
      int i4 = 73 / 0;
    }
    return createView;
  }

  public IDTypeChooserContract.View createView() {
    int i = sequence + 55;
    offset = i % 128;
    IDTypeChooserContract.View view = provideIDTypeChooserView(module);
    if (i % 2 == 0) {
      Object[] objArr = null;
      int length = objArr.length;
    }
    int i2 = offset + 43;
    sequence = i2 % 128;
    int i3 = i2 % 2;
    return view;
  }

  /**
   * The module is stored without a null check, so a null module only fails once get first calls
   * into it.
   */
  public static IDTypeChooserPresenterModule_ProvideIDTypeChooserViewFactory create(
      IDTypeChooserPresenterModule module) {
    IDTypeChooserPresenterModule_ProvideIDTypeChooserViewFactory iDTypeChooserPresenterModule_ProvideIDTypeChooserViewFactory = new IDTypeChooserPresenterModule_ProvideIDTypeChooserViewFactory(module);
    int i = sequence + 35;
    offset = i % 128;
    int i2 = i % 2;
    return iDTypeChooserPresenterModule_ProvideIDTypeChooserViewFactory;
  }

  public static IDTypeChooserContract.View provideIDTypeChooserView(
      IDTypeChooserPresenterModule instance) {
    boolean z = true;
    int i = sequence + 123;
    offset = i % 128;
    if (i % 2 != 0) {
      z = false;
    }
    // Dagger's checkNotNullFromProvides throws a NullPointerException when the module method
    // returns null, so a missing view shows up here, before any presenter receives it.
    IDTypeChooserContract.View view = Preconditions.checkNotNullFromProvides(instance.provideIDTypeChooserView());
    if (z) {
      Object obj = null;
      obj.hashCode();
    }
    return view;
  }
}
