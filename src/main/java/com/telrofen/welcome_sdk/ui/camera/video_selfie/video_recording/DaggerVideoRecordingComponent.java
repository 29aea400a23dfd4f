/*
 * Implements VideoRecordingComponent. A builder collects the repository component and the
 * presenter module and checks that both were set. The component then builds a presenter factory
 * from the repository component's getters and the module's view. inject uses that factory to fill
 * a fragment's presenter.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepositoryComponent;

import dagger.internal.Preconditions;

/** The recording screen's component, written by hand: it joins the existing factories and injector. */
public final class DaggerVideoRecordingComponent implements VideoRecordingComponent {

    private final VideoRecordingPresenter_Factory presenterFactory;

    /**
     * The constructor is private, so the builder and its checks are the only way to create this
     * component.
     */
    private DaggerVideoRecordingComponent(IncodeWelcomeRepositoryComponent repositoryComponent,
                                          VideoRecordingPresenterModule module) {
        // The view provider comes fourth and the RecogManager getter last, so this argument order
        // must match the factory's create.
        presenterFactory = VideoRecordingPresenter_Factory.create(
                repositoryComponent::getIncodeRepository,
                repositoryComponent::getIdCaptureKit,
                repositoryComponent::getSelfieFaceDetector,
                VideoRecordingPresenterModule_ProvidesVideoSelfieViewFactory.create(module),
                repositoryComponent::getRecogManager);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(VideoRecordingFragment fragment) {
        // A fresh injector is made for each fragment, but every injector uses the one presenter
        // factory.
        VideoRecordingFragment_MembersInjector.create(presenterFactory).injectMembers(fragment);
    }

    public static final class Builder {
        private IncodeWelcomeRepositoryComponent repositoryComponent;
        private VideoRecordingPresenterModule module;

        public Builder incodeWelcomeRepositoryComponent(IncodeWelcomeRepositoryComponent component) {
            // A null component throws here at once, rather than later at build.
            repositoryComponent = Preconditions.checkNotNull(component);
            return this;
        }

        public Builder videoRecordingPresenterModule(VideoRecordingPresenterModule presenterModule) {
            module = Preconditions.checkNotNull(presenterModule);
            return this;
        }

        public VideoRecordingComponent build() {
            // build throws if either part was left unset, naming the missing class.
            Preconditions.checkBuilderRequirement(repositoryComponent, IncodeWelcomeRepositoryComponent.class);
            Preconditions.checkBuilderRequirement(module, VideoRecordingPresenterModule.class);
            return new DaggerVideoRecordingComponent(repositoryComponent, module);
        }
    }
}
