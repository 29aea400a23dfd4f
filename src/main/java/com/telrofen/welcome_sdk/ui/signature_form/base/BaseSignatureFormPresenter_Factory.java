/*
 * Dagger factory that builds a new BaseSignatureFormPresenter on each get() or getPresenter()
 * call, pulling the repository and the view from their providers at that moment. create() wraps
 * the two providers. The static newInstance() is the single construction path, and it can also be
 * called directly with ready instances.
 */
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
        return getPresenter();
    }

    public final BaseSignatureFormPresenter getPresenter() {
        // Both providers are queried on every call, so each presenter gets whatever the providers
        // yield then. The repository is fetched before the view, matching the constructor's
        // argument order.
        return newInstance(incodeWelcomeRepositoryProvider.get(), viewProvider.get());
    }

    public static BaseSignatureFormPresenter_Factory create(
            Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider,
            Provider<BaseSignatureFormContract.View> viewProvider) {
        return new BaseSignatureFormPresenter_Factory(incodeWelcomeRepositoryProvider, viewProvider);
    }

    public static BaseSignatureFormPresenter newInstance(IncodeWelcomeRepository incodeWelcomeRepository, BaseSignatureFormContract.View view) {
        return new BaseSignatureFormPresenter(incodeWelcomeRepository, view);
    }
}
