/*
 * Builds BaseValidationPresenter instances from four providers: the repository, the
 * download-progress subject, the observable of the capture kit, and the view. Each get() asks
 * every provider for a value and hands the four values, in that order, to newInstance, which calls
 * the presenter constructor directly. create is a static way to build the factory itself, while
 * newInstance lets a caller construct a presenter from ready values without any providers.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation.base;

import com.telrofen.recogkitandroid.IdCaptureKitAndroid;
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;
import com.telrofen.welcome_sdk.data.remote.DownloadProgress;

import dagger.internal.Factory;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class BaseValidationPresenter_Factory implements Factory<BaseValidationPresenter> {

    private final Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider;
    private final Provider<PublishSubject<DownloadProgress>> downloadProgressBusProvider;
    private final Provider<Observable<IdCaptureKitAndroid>> idCaptureKitAndroidObservableProvider;
    private final Provider<BaseValidationContract.View> viewProvider;

    public BaseValidationPresenter_Factory(Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider, Provider<PublishSubject<DownloadProgress>> downloadProgressBusProvider, Provider<Observable<IdCaptureKitAndroid>> idCaptureKitAndroidObservableProvider, Provider<BaseValidationContract.View> viewProvider) {
        this.incodeWelcomeRepositoryProvider = incodeWelcomeRepositoryProvider;
        this.downloadProgressBusProvider = downloadProgressBusProvider;
        this.idCaptureKitAndroidObservableProvider = idCaptureKitAndroidObservableProvider;
        this.viewProvider = viewProvider;
    }

    @Override
    public BaseValidationPresenter get() {
        // Providers are queried in constructor order on every call and nothing is cached here, so
        // whether two presenters share objects depends on how each provider scopes its values.
        return newInstance(incodeWelcomeRepositoryProvider.get(), downloadProgressBusProvider.get(), idCaptureKitAndroidObservableProvider.get(), viewProvider.get());

    }

    public static BaseValidationPresenter_Factory create(Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider, Provider<PublishSubject<DownloadProgress>> downloadProgressBusProvider, Provider<Observable<IdCaptureKitAndroid>> idCaptureKitAndroidObservableProvider, Provider<BaseValidationContract.View> viewProvider) {
        return new BaseValidationPresenter_Factory(incodeWelcomeRepositoryProvider, downloadProgressBusProvider, idCaptureKitAndroidObservableProvider, viewProvider);
    }

    /**
     * Values are passed straight to the constructor in its parameter order with no null checks,
     * unlike the Preconditions check applied to the view in the module's factory.
     */
    public static BaseValidationPresenter newInstance(IncodeWelcomeRepository incodeWelcomeRepository, PublishSubject<DownloadProgress> downloadProgressBus, Observable<IdCaptureKitAndroid> iDCaptureKitAndroidObservable, BaseValidationContract.View view) {
        return new BaseValidationPresenter(incodeWelcomeRepository, downloadProgressBus, iDCaptureKitAndroidObservable, view);
    }

}
