/*
 * Dagger module that keeps the view handed to its constructor and supplies it wherever a
 * VideoRecordingContract.View is injected.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording;

import dagger.Provides;

@dagger.Module
public class VideoRecordingPresenterModule {

  // Counters that drive the guard check below.
  private static int guardState = 0;
  private static int guardCounter = 1;

  private final VideoRecordingContract.View mView;

  public VideoRecordingPresenterModule(VideoRecordingContract.View mView) {
    this.mView = mView;
  }

  @Provides
  VideoRecordingContract.View providesVideoSelfieView() {
    int i = guardCounter + 109;
    guardState = i % 128;
    if (i % 2 == 0) {
      return this.mView;
    }
    VideoRecordingContract.View view = this.mView;
    try {
      int length = ((Object[]) null).length;
    } catch (Exception e) {
      throw e;
    }
    return view;
  }
}
