package com.telrofen.welcome_sdk.ui.signature_form.base;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseSignatureFormPresenter_Factory implements Factory {
    private final Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider;
    private final Provider<BaseSignatureFormContract.View> viewProvider;

    public BaseSignatureFormPresenter_Factory(
            Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider,
            Provider<BaseSignatureFormContract.View> viewProvider) {
        this.incodeWelcomeRepositoryProvider = incodeWelcomeRepositoryProvider;
        this.viewProvider = viewProvider;
    }

    @Override
    public final Object get() {
        BaseSignatureFormPresenter returnable_1_presenter = getPresenter();
        return returnable_1_presenter;
    }

    public final BaseSignatureFormPresenter getPresenter() {
        BaseSignatureFormPresenter returnable_1_presenter = newInstance(incodeWelcomeRepositoryProvider.get(), viewProvider.get());
        return returnable_1_presenter;
    }

    public static BaseSignatureFormPresenter_Factory create(
            Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider,
            Provider<BaseSignatureFormContract.View> viewProvider) {
        BaseSignatureFormPresenter_Factory returnable_1_baseSignatureFormPresenter_Factory = new BaseSignatureFormPresenter_Factory(incodeWelcomeRepositoryProvider, viewProvider);
        return returnable_1_baseSignatureFormPresenter_Factory;
    }

    public static BaseSignatureFormPresenter newInstance(IncodeWelcomeRepository incodeWelcomeRepository, BaseSignatureFormContract.View view) {
        BaseSignatureFormPresenter returnable_1_presenter = new BaseSignatureFormPresenter(incodeWelcomeRepository, view);
        return returnable_1_presenter;
    }
}
