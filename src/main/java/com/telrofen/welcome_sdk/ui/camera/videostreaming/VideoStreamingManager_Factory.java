/*
 * Builds VideoStreamingManager objects for Dagger: the constructor stores two providers, and each
 * get() call asks them for an Application and a repository and passes both to the manager's
 * constructor. The static create and newInstance helpers build the factory or a manager directly.
 */
package com.telrofen.welcome_sdk.ui.camera.videostreaming;

import android.app.Application;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoStreamingManager_Factory implements Factory<VideoStreamingManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<IncodeWelcomeRepository> repositoryProvider;

  public VideoStreamingManager_Factory(Provider<Application> applicationProvider,
      Provider<IncodeWelcomeRepository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public VideoStreamingManager get() {
    // Nothing is cached here: every call queries both providers and constructs a new manager.
    return newInstance(applicationProvider.get(), repositoryProvider.get());
  }

  public static VideoStreamingManager_Factory create(Provider<Application> applicationProvider,
      Provider<IncodeWelcomeRepository> repositoryProvider) {
    return new VideoStreamingManager_Factory(applicationProvider, repositoryProvider);
  }

  public static VideoStreamingManager newInstance(Application application,
      IncodeWelcomeRepository repository) {
    return new VideoStreamingManager(application, repository);
  }
}
