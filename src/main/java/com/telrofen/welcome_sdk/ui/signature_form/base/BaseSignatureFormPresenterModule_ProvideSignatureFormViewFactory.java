/*
 * Dagger factory that hands out the View stored in a BaseSignatureFormPresenterModule. Both get()
 * and getView() route through the static provideSignatureFormView, which calls the module's
 * provider method.
 */
package com.telrofen.welcome_sdk.ui.signature_form.base;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseSignatureFormPresenterModule_ProvideSignatureFormViewFactory implements Factory {
    private final BaseSignatureFormPresenterModule module;

    public BaseSignatureFormPresenterModule_ProvideSignatureFormViewFactory(
            BaseSignatureFormPresenterModule module) {
        this.module = module;
    }

    @Override
    public final Object get() {
        return getView();
    }

    public final BaseSignatureFormContract.View getView() {
        return provideSignatureFormView(module);
    }

    public static BaseSignatureFormPresenterModule_ProvideSignatureFormViewFactory create(
            BaseSignatureFormPresenterModule module) {
        return new BaseSignatureFormPresenterModule_ProvideSignatureFormViewFactory(module);
    }

    public static BaseSignatureFormContract.View provideSignatureFormView(
            BaseSignatureFormPresenterModule instance) {
        // checkNotNullFromProvides throws if the module was constructed with a null view, so the
        // failure appears when the view is injected.
        return Preconditions.checkNotNullFromProvides(instance.provideSignatureFormView());
    }
}
