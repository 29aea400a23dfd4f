/*
 * Builds the video streaming manager factory once, from an Application and the repository
 * component. Each videoStreamingManager call asks that factory for a manager.
 */
package com.telrofen.welcome_sdk.ui.camera.videostreaming;

import android.app.Application;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent;

/** The video streaming component, written by hand: it joins the existing factory. */
public final class DaggerVideoStreamingComponent {

    private final VideoStreamingManager_Factory managerFactory;

    public DaggerVideoStreamingComponent(Application application, IncodeWelcomeRepositoryComponent repositoryComponent) {
        // The lambda returns the same Application each time, while the repository is read from the
        // component whenever a manager is built.
        managerFactory = VideoStreamingManager_Factory.create(() -> application, repositoryComponent::getIncodeRepository);
    }

    public VideoStreamingManager videoStreamingManager() {
        return managerFactory.get();
    }
}
