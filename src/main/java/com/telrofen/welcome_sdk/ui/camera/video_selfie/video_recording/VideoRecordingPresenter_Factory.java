/*
 * Builds a VideoRecordingPresenter by taking one value from each of five injected providers and
 * passing them, in constructor order, to the presenter. Dagger calls get(), which routes through
 * createPresenter() to the static newInstance(). Every call asks all five providers again, so
 * whether two presenters share a dependency depends on how that provider is scoped. The static
 * create() wraps the providers, and newInstance() serves callers that already hold the values.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording;

import com.telrofen.recogkitandroid.IdCaptureKitAndroid;
import com.telrofen.welcome_sdk.commons.RecogManager;
import com.telrofen.welcome_sdk.commons.face_detection.impl.IncodeSelfieFaceDetector;
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;

import dagger.internal.Factory;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class VideoRecordingPresenter_Factory implements Factory<VideoRecordingPresenter> {
  private final Provider<IncodeWelcomeRepository> repositoryProvider;

  /**
   * The provider yields the Observable itself rather than a value it emits, so any subscribing
   * happens inside the presenter.
   */
  private final Provider<Observable<IdCaptureKitAndroid>> idCaptureKitAndroidObservableProvider;

  private final Provider<IncodeSelfieFaceDetector> selfieFaceDetectorProvider;

  private final Provider<VideoRecordingContract.View> viewProvider;

  private final Provider<RecogManager> recogManagerProvider;

  public VideoRecordingPresenter_Factory(
      Provider<IncodeWelcomeRepository> repositoryProvider,
      Provider<Observable<IdCaptureKitAndroid>> idCaptureKitAndroidObservableProvider,
      Provider<IncodeSelfieFaceDetector> selfieFaceDetectorProvider,
      Provider<VideoRecordingContract.View> viewProvider,
      Provider<RecogManager> recogManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.idCaptureKitAndroidObservableProvider = idCaptureKitAndroidObservableProvider;
    this.selfieFaceDetectorProvider = selfieFaceDetectorProvider;
    this.viewProvider = viewProvider;
    this.recogManagerProvider = recogManagerProvider;
  }

  @Override
  public final VideoRecordingPresenter get() {
    // Delegates so that Dagger's get() and a direct createPresenter() call build the presenter the
    // same way.
    return createPresenter();
  }

  public final VideoRecordingPresenter createPresenter() {
    // The arguments are read in the presenter's constructor order: repository, observable, face
    // detector, view, recog manager. Each provider's get() runs once per presenter.
    return newInstance(repositoryProvider.get(), idCaptureKitAndroidObservableProvider.get(), selfieFaceDetectorProvider.get(), viewProvider.get(), recogManagerProvider.get());
  }

  /**
   * Only stores the providers; no provider is queried until get() is called.
   */
  public static VideoRecordingPresenter_Factory create(
      Provider<IncodeWelcomeRepository> repositoryProvider,
      Provider<Observable<IdCaptureKitAndroid>> idCaptureKitAndroidObservableProvider,
      Provider<IncodeSelfieFaceDetector> selfieFaceDetectorProvider,
      Provider<VideoRecordingContract.View> viewProvider,
      Provider<RecogManager> recogManagerProvider) {
    return new VideoRecordingPresenter_Factory(repositoryProvider, idCaptureKitAndroidObservableProvider, selfieFaceDetectorProvider, viewProvider, recogManagerProvider);
  }

  /**
   * Bypasses the providers entirely, so the caller must supply already-built dependencies.
   */
  public static VideoRecordingPresenter newInstance(
      IncodeWelcomeRepository repository, Observable<IdCaptureKitAndroid> idCaptureKitAndroidObservable,
      IncodeSelfieFaceDetector selfieFaceDetector, VideoRecordingContract.View view,
      RecogManager recogManager) {
    return new VideoRecordingPresenter(repository, idCaptureKitAndroidObservable, selfieFaceDetector, view, recogManager);
  }
}
