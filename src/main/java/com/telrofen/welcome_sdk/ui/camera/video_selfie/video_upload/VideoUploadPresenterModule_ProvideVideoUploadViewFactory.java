/*
 * Supplies the upload screen's view as a Dagger Factory by asking a VideoUploadPresenterModule
 * instance for it on each get().
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_upload;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VideoUploadPresenterModule_ProvideVideoUploadViewFactory implements Factory<VideoUploadContract.View> {
  /**
   * Held for the factory's lifetime; each get() calls the module's method again rather than
   * caching its result.
   */
  private final VideoUploadPresenterModule module;

  public VideoUploadPresenterModule_ProvideVideoUploadViewFactory(VideoUploadPresenterModule module) {
    this.module = module;
  }

  @Override
  public final VideoUploadContract.View get() {
    return createView();
  }

  public final VideoUploadContract.View createView() {
    return provideVideoUploadView(module);
  }

  public static VideoUploadPresenterModule_ProvideVideoUploadViewFactory create(
      VideoUploadPresenterModule module) {
    return new VideoUploadPresenterModule_ProvideVideoUploadViewFactory(module);
  }

  public static VideoUploadContract.View provideVideoUploadView(VideoUploadPresenterModule instance) {
    // checkNotNullFromProvides throws if the module returns null, so a missing view fails here and
    // not later inside the presenter.
    return Preconditions.checkNotNullFromProvides(instance.provideVideoUploadView());
  }
}
