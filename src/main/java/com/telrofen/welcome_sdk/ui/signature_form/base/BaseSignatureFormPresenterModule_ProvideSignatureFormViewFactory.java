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
        BaseSignatureFormContract.View returnable_1_view = getView();
        return returnable_1_view;
    }

    public final BaseSignatureFormContract.View getView() {
        BaseSignatureFormContract.View returnable_1_view = provideSignatureFormView(module);
        return returnable_1_view;
    }

    public static BaseSignatureFormPresenterModule_ProvideSignatureFormViewFactory create(
            BaseSignatureFormPresenterModule module) {
        return new BaseSignatureFormPresenterModule_ProvideSignatureFormViewFactory(module);
    }

    public static BaseSignatureFormContract.View provideSignatureFormView(
            BaseSignatureFormPresenterModule instance) {
        BaseSignatureFormContract.View returnable_1_view = Preconditions.checkNotNullFromProvides(instance.provideSignatureFormView());
        return returnable_1_view;
    }
}
