/*
 * Opened for a result through startForResult. On creation it builds its component to inject
 * mPresenter, shows the summary layout and sends Continue taps to the presenter. closeScreen sets
 * RESULT_OK before the base class closes, so the caller's onActivityResult can tell this screen
 * has returned.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telrofen.welcome_sdk.IncodeWelcome;
import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.ScreenName;
import com.telrofen.welcome_sdk.modules.Modules;
import com.telrofen.welcome_sdk.ui.BaseActivity;

/**
 * Tells the user that the ID could not be checked automatically and goes to an agent; Continue closes the
 * screen with RESULT_OK, after which its caller publishes the ID result.
 */
public class ReferredToExecutiveActivity extends BaseActivity implements ReferredToExecutiveContract.View {

    /**
     * The code ProcessIdActivity compares in onActivityResult before publishing.
     */
    public static final int REQUEST_CODE = 4021;

    /**
     * Package-private so the members injector in this package can set it; it stays null until
     * inject runs in onCreate.
     */
    ReferredToExecutivePresenter mPresenter;

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ReferredToExecutiveActivity.class), REQUEST_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must precede the click listener below, whose lambda uses mPresenter.
        new DaggerReferredToExecutiveComponent(IncodeWelcome.getInstance().getIncodeWelcomeRepositoryComponent(),
                new ReferredToExecutivePresenterModule(this)).inject(this);
        setContentView(R.layout.onboard_sdk_activity_referred_to_executive);
        findViewById(R.id.btnContinue).setOnClickListener(view -> mPresenter.onContinueClicked());
    }

    @Override
    public void closeScreen() {
        // The result is read when the activity finishes, so it is set before the base class closes
        // the screen.
        setResult(RESULT_OK);
        super.closeScreen();
    }

    @Override
    public ScreenName getScreenName() {
        return ScreenName.ID_SUMMARY;
    }

    @Override
    public Modules getModule() {
        return Modules.ID_PROCESS;
    }
}
