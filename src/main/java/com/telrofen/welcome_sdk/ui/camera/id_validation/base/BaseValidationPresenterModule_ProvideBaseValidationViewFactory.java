/*
 * Adapts the module's view method to a Factory. get() delegates to the static
 * provideBaseValidationView, which calls the module and passes the result through a null check, so
 * callers receive the view the module was built with.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation.base;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseValidationPresenterModule_ProvideBaseValidationViewFactory implements Factory<BaseValidationContract.View> {

    private final BaseValidationPresenterModule module;

    public BaseValidationPresenterModule_ProvideBaseValidationViewFactory(BaseValidationPresenterModule module) {
        this.module = module;
    }

    @Override
    public BaseValidationContract.View get() {
        return provideBaseValidationView(module);

    }

    public static BaseValidationPresenterModule_ProvideBaseValidationViewFactory create(BaseValidationPresenterModule module) {
        return new BaseValidationPresenterModule_ProvideBaseValidationViewFactory(module);
    }

    public static BaseValidationContract.View provideBaseValidationView(BaseValidationPresenterModule instance) {
        // checkNotNullFromProvides throws when the module returns null, so a module built with a
        // null view fails on the first request rather than later.
        return Preconditions.checkNotNullFromProvides(instance.provideBaseValidationView());
    }

}
