/*
 * Shows the photo review screen and reports its screen name and module. A component fills its
 * presenter field while the screen is created.
 */
package com.telrofen.welcome_sdk.ui.camera.review_photo;

import android.os.Bundle;

import com.telrofen.welcome_sdk.IncodeWelcome;
import com.telrofen.welcome_sdk.ScreenName;
import com.telrofen.welcome_sdk.modules.Modules;
import com.telrofen.welcome_sdk.ui.BaseActivity;

/** The screen where a taken photo is reviewed; it gets its presenter through its component. */
public class ReviewPhotoActivity extends BaseActivity implements ReviewPhotoContract.View {

    ReviewPhotoPresenter mReviewPhotoPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate. The activity itself is the view the module hands to the
        // presenter, so the presenter field is set only from this point on.
        new DaggerReviewPhotoComponent(IncodeWelcome.getInstance().getIncodeWelcomeRepositoryComponent(),
                new ReviewPhotoPresenterModule(this)).inject(this);
    }

    @Override
    public ScreenName getScreenName() {
        return ScreenName.REVIEW_PHOTO;
    }

    @Override
    public Modules getModule() {
        return Modules.DOCUMENT_CAPTURE;
    }
}
