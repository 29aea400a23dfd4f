package com.telrofen.welcome_sdk.ui.camera.video_selfie.video_upload;

import android.os.Bundle;

import com.telrofen.welcome_sdk.IncodeWelcome;
import com.telrofen.welcome_sdk.ui.BaseFragment;

/** The screen shown while the recorded video selfie uploads; it gets its presenter through its component. */
public class VideoUploadFragment extends BaseFragment implements VideoUploadContract.View {

    VideoUploadPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        new DaggerVideoUploadComponent(IncodeWelcome.getInstance().getIncodeWelcomeRepositoryComponent(),
                new VideoUploadPresenterModule(this)).inject(this);
        super.onCreate(savedInstanceState);
    }
}
