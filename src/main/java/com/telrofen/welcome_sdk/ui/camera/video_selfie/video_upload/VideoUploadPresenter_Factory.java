/*
 * Builds a VideoUploadPresenter from a repository provider and a view provider. get() delegates to
 * createPresenter(), which reads both providers and passes their values to the static
 * newInstance(). The static create() only wraps the providers for Dagger's use.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_upload;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoUploadPresenter_Factory implements Factory<VideoUploadPresenter> {
  private final Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider;

  private final Provider<VideoUploadContract.View> mViewProvider;

  public VideoUploadPresenter_Factory(
      Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider,
      Provider<VideoUploadContract.View> mViewProvider) {
    this.mIncodeWelcomeRepositoryProvider = mIncodeWelcomeRepositoryProvider;
    this.mViewProvider = mViewProvider;
  }

  @Override
  public final VideoUploadPresenter get() {
    return createPresenter();
  }

  public final VideoUploadPresenter createPresenter() {
    // Queries the repository provider first, then the view provider, once each per presenter. A
    // new presenter is built on every call.
    return newInstance(mIncodeWelcomeRepositoryProvider.get(), mViewProvider.get());
  }

  /**
   * Only stores the two providers; no provider is queried until get() is called.
   */
  public static VideoUploadPresenter_Factory create(
      Provider<IncodeWelcomeRepository> mIncodeWelcomeRepositoryProvider,
      Provider<VideoUploadContract.View> mViewProvider) {
    return new VideoUploadPresenter_Factory(mIncodeWelcomeRepositoryProvider, mViewProvider);
  }

  /**
   * Skips the providers, so callers that already hold a repository and a view can build the
   * presenter directly.
   */
  public static VideoUploadPresenter newInstance(
      IncodeWelcomeRepository mIncodeWelcomeRepository, VideoUploadContract.View mView) {
    return new VideoUploadPresenter(mIncodeWelcomeRepository, mView);
  }
}
