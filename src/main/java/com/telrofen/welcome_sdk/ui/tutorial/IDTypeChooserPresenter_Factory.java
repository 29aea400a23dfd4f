/*
 * Dagger factory that builds IDTypeChooserPresenter instances from two providers, one supplying
 * the IncodeWelcomeRepository and one supplying the IDTypeChooserContract.View. get delegates to
 * createPresenter, which takes one value from each provider and passes both to the static
 * newInstance, where the presenter constructor runs. The static create method wraps the two
 * providers in a new factory. newInstance can also be called directly when both dependencies are
 * already at hand.
 */
package com.telrofen.welcome_sdk.ui.tutorial;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IDTypeChooserPresenter_Factory implements Factory {
    /**
     * Source of the repository; get is called on it once for each presenter built.
     */
    private final Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider;

    /**
     * Source of the view; in the same module set this can be the factory that delegates to
     * IDTypeChooserPresenterModule.
     */
    private final Provider<IDTypeChooserContract.View> viewProvider;

    private static int offset = 1;

    private static int sequence;

    public IDTypeChooserPresenter_Factory(Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider, Provider<IDTypeChooserContract.View> viewProvider) {
        this.mIncodeWelcomeRepositoryProvider = mIncodeWelcomeRepositoryProvider;
        this.viewProvider = viewProvider;
    }

    @Override
    public Object get() {
        int i = offset + 81;
        sequence = i % 128;
        int i1 = i % 2;
        IDTypeChooserPresenter presenter = createPresenter();
        int i2 = offset + 111;
        sequence = i2 % 128;
        int i3 = i2 % 2;
        return presenter;
    }

    public IDTypeChooserPresenter createPresenter() {
        int i = sequence + 81;
        offset = i % 128;
        int i2 = i % 2;
        IDTypeChooserPresenter newInstance;
        if (i2 == 0) {
            newInstance = newInstance(mIncodeWelcomeRepositoryProvider.get(), viewProvider.get());
            int i4 = 5 / 0;
        } else {
            // Java evaluates arguments left to right, so the repository provider is queried before
            // the view provider and any side effects of the two happen in that order.
            newInstance = newInstance(mIncodeWelcomeRepositoryProvider.get(), viewProvider.get());
        }
        int i3 = offset + 115;
        sequence = i3 % 128;
        if ((i3 % 2 == 0 ? 'S' : '4') != '4') {
            return newInstance;
        }
        throw null;
    }

    /**
     * The providers are only stored; nothing is fetched until get runs, so building the factory
     * creates no repository or view.
     */
    public static IDTypeChooserPresenter_Factory create(Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider, Provider<IDTypeChooserContract.View> viewProvider) {
        IDTypeChooserPresenter_Factory iDTypeChooserPresenter_Factory = new IDTypeChooserPresenter_Factory(mIncodeWelcomeRepositoryProvider, viewProvider);
        int i = sequence + 49;
        offset = i % 128;
        int i2 = i % 2;
        return iDTypeChooserPresenter_Factory;
    }

    public static IDTypeChooserPresenter newInstance(IncodeWelcomeRepository mIncodeWelcomeRepository, IDTypeChooserContract.View view) {
        // No null checks are made here, so null dependencies reach the presenter constructor
        // unchanged.
        IDTypeChooserPresenter iDTypeChooserPresenter = new IDTypeChooserPresenter(mIncodeWelcomeRepository, view);
        int i = offset + 45;
        sequence = i % 128;
        int i2 = i % 2;
        return iDTypeChooserPresenter;
    }
}
