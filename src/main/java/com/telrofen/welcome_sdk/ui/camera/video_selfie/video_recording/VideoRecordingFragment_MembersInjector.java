/*
 * Dagger members injector for VideoRecordingFragment that fills its mPresenter field. The create
 * method wraps a presenter provider. Each injectMembers call asks that provider for a presenter
 * and hands it to the static injectMPresenter, which assigns the field directly.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class  VideoRecordingFragment_MembersInjector implements MembersInjector<VideoRecordingFragment> {
  // Counters that drive the guard checks in the methods below.
  private static int guardState = 0;
  private static int guardCounter = 1;
  private final Provider<VideoRecordingPresenter> mPresenterProvider;

  public VideoRecordingFragment_MembersInjector(Provider<VideoRecordingPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VideoRecordingFragment> create(Provider<VideoRecordingPresenter> mPresenterProvider) {
    VideoRecordingFragment_MembersInjector videoRecordingFragment_MembersInjector = new VideoRecordingFragment_MembersInjector(mPresenterProvider);
    // Example: on the first call guardCounter is 1, so (1 + 61) % 128 gives 62 for guardState.
    int i3 = (guardCounter + 61) % 128;
    guardState = i3;
    int i4 = i3 % 2;
    return videoRecordingFragment_MembersInjector;
  }

  @Override
  public void injectMembers(VideoRecordingFragment instance) {
    int i = guardState + 41;
    guardCounter = i % 128;
    int i2 = i % 2;
    // The provider is queried on every injection, so what it returns on each call decides which
    // presenter the fragment receives.
    injectMPresenter(instance, this.mPresenterProvider.get());
    int i3 = guardCounter + 113;
    guardState = i3 % 128;
    if (i3 % 2 != 0) {
      try {
        int length = ((Object[]) null).length;
      } catch (Exception e) {
        throw e;
      }
    }
  }

  public static void injectMPresenter(VideoRecordingFragment instance, VideoRecordingPresenter mPresenter) {
    int i = (guardState + 39) % 128;
    guardCounter = i;
    int i2 = i % 2;
    // A direct field write, so mPresenter must be visible to this package and cannot be private.
    instance.mPresenter = mPresenter;
    int i3 = (guardCounter + 3) % 128;
    guardState = i3;
    int i4 = i3 % 2;
  }
}
