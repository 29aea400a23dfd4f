/*
 * Fills the mPresenter field of an existing VideoUploadFragment with a presenter from its
 * provider. injectMembers() is the entry point, and the static injectMPresenter() performs the
 * assignment.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_upload;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoUploadFragment_MembersInjector implements MembersInjector<VideoUploadFragment> {
  private final Provider<VideoUploadPresenter> mPresenterProvider;

  public VideoUploadFragment_MembersInjector(Provider<VideoUploadPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VideoUploadFragment> create(
      Provider<VideoUploadPresenter> mPresenterProvider) {
    return new VideoUploadFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public final void injectMembers(VideoUploadFragment instance) {
    // The provider is asked on every call, so injecting the same fragment twice replaces its
    // presenter with whatever the provider returns the second time.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(VideoUploadFragment instance, VideoUploadPresenter mPresenter) {
    // Assigns the field directly, so mPresenter must not be private.
    instance.mPresenter = mPresenter;
  }
}
