/*
 * Dagger factory that supplies the video recording view from a VideoRecordingPresenterModule. A
 * call to get passes through getVideoSelfieView to the static providesVideoSelfieView, which asks
 * the module for its view and passes the result through a not-null check from Dagger's
 * Preconditions. The create method builds a factory around a given module instance, and every call
 * reaches that same module.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoRecordingPresenterModule_ProvidesVideoSelfieViewFactory implements Factory<VideoRecordingContract.View> {
  // Counters that drive the guard checks in the methods below.
  private static int guardCounter = 1;
  private static int guardState = 0;
  private final VideoRecordingPresenterModule module;

  public VideoRecordingPresenterModule_ProvidesVideoSelfieViewFactory(VideoRecordingPresenterModule module) {
    this.module = module;
  }

  @Override
  public VideoRecordingContract.View get() {
    int i = guardCounter + 77;
    guardState = i % 128;
    int i2 = i % 2;
    VideoRecordingContract.View videoSelfieView = getVideoSelfieView();
    int i3 = (guardCounter + 3) % 128;
    guardState = i3;
    int i4 = i3 % 2;
    return videoSelfieView;
  }

  /**
   * Forwards to the static provider method with this factory's module.
   */
  public VideoRecordingContract.View getVideoSelfieView() {
    int i = guardCounter + 79;
    guardState = i % 128;
    int i2 = i % 2;
    VideoRecordingContract.View providesVideoSelfieView = providesVideoSelfieView(this.module);
    int i3 = guardCounter + 87;
    guardState = i3 % 128;
    if (i3 % 2 != 0) {
      try {
        ((Object) null).hashCode();
        return providesVideoSelfieView;
      } catch (Exception e) {
        throw e;
      }
    }
    return providesVideoSelfieView;
  }

  public static VideoRecordingPresenterModule_ProvidesVideoSelfieViewFactory create(VideoRecordingPresenterModule module) {
    VideoRecordingPresenterModule_ProvidesVideoSelfieViewFactory videoRecordingPresenterModule_ProvidesVideoSelfieViewFactory = new VideoRecordingPresenterModule_ProvidesVideoSelfieViewFactory(module);
    // Example: with guardState at 0, (0 + 35) % 128 gives 35 for guardCounter.
    int i3 = (guardState + 35) % 128;
    guardCounter = i3;
    int i4 = i3 % 2;
    return videoRecordingPresenterModule_ProvidesVideoSelfieViewFactory;
  }

  /**
   * Static so that generated component code can call the module without a factory instance.
   */
  public static VideoRecordingContract.View providesVideoSelfieView(VideoRecordingPresenterModule module) {
    int i = guardState + 31;
    guardCounter = i % 128;
    int i2 = i % 2;
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // callers never receive a null view from this path.
    VideoRecordingContract.View providesVideoSelfieView = Preconditions.checkNotNullFromProvides(module.providesVideoSelfieView());
    int i3 = guardCounter + 65;
    guardState = i3 % 128;
    if (i3 % 2 != 0) {
      try {
        int length = ((Object[]) null).length;
        return providesVideoSelfieView;
      } catch (Exception e) {
        throw e;
      }
    }
    return providesVideoSelfieView;
  }
}
