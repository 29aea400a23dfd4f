/*
 * Builds a SelfiePresenter from four providers: the welcome repository, the selfie face detector,
 * the recognition manager and the selfie view. The providers are stored at construction and only
 * read when get() is called, so each get() resolves all four dependencies afresh. Whether those
 * are shared or new instances depends on how each provider is scoped, not on this class.
 */
package com.telrofen.welcome_sdk.ui.camera.selfie;

import com.telrofen.welcome_sdk.commons.RecogManager;
import com.telrofen.welcome_sdk.commons.face_detection.impl.IncodeSelfieFaceDetector;
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelfiePresenter_Factory implements Factory<SelfiePresenter> {
  private final Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider;

  private final Provider<IncodeSelfieFaceDetector> faceDetectorProvider;

  private final Provider<RecogManager> recogManagerProvider;

  private final Provider<SelfieContract.View> viewProvider;

  public SelfiePresenter_Factory(
      Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider,
      Provider<IncodeSelfieFaceDetector> faceDetectorProvider,
      Provider<RecogManager> recogManagerProvider,
      Provider<SelfieContract.View> viewProvider) {
    this.incodeWelcomeRepositoryProvider = incodeWelcomeRepositoryProvider;
    this.faceDetectorProvider = faceDetectorProvider;
    this.recogManagerProvider = recogManagerProvider;
    this.viewProvider = viewProvider;
  }

  @Override
  public SelfiePresenter get() {
    // Providers are queried left to right in the constructor's parameter order, so any side
    // effects in a provider's get() follow that order.
    return newInstance(incodeWelcomeRepositoryProvider.get(), faceDetectorProvider.get(), recogManagerProvider.get(), viewProvider.get());
  }

  public static SelfiePresenter_Factory create(
      Provider<IncodeWelcomeRepository> incodeWelcomeRepositoryProvider,
      Provider<IncodeSelfieFaceDetector> faceDetectorProvider,
      Provider<RecogManager> recogManagerProvider,
      Provider<SelfieContract.View> viewProvider) {
    return new SelfiePresenter_Factory(incodeWelcomeRepositoryProvider, faceDetectorProvider, recogManagerProvider, viewProvider);
  }

  // Lets callers that already hold the four dependencies build a presenter directly, without
  // providers; the arguments are passed to the constructor unchanged.
  public static SelfiePresenter newInstance(IncodeWelcomeRepository incodeWelcomeRepository,
      IncodeSelfieFaceDetector faceDetector, RecogManager recogManager, SelfieContract.View view) {
    return new SelfiePresenter(incodeWelcomeRepository, faceDetector, recogManager, view);
  }
}
