/*
 * Shows the intent's extras and a log-in button. A tap fetches the guest's active reservations
 * from the digital-key SDK, stores them in the app's MobileKeyFlowStatePersister, saves
 * RESERVATION_SELECT and closes the screen. The work runs on the IO scheduler, and its outcome is
 * handled on the main thread. The pending subscription sits in a CompositeDisposable that
 * onDestroy clears.
 */
package com.tornelia.icedroidplus.core.mobilekey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.allatro.mobilesdk.digitalkey.api.DigitalKeySdk;
import com.tornelia.icedroidplus.core.application.IceAllatroGlue;
import com.tornelia.icedroidplus.core.application.IceApp;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The mobile-key flow in its plainest form: shows what it was handed and logs the guest in to the
 * key cloud, keeping the active reservations; the flow then stands at RESERVATION_SELECT.
 */
public class MobileKeyFlowActivity extends AppCompatActivity {
    private static final String TAG = "MobileKeyFlowActivity";
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static void startMobileKeyFlowActivity(Context context) {
        // Delegates with an empty Bundle so both entry points build the intent the same way.
        startMobileKeyFlowActivity(context, new Bundle());
    }

    public static void startMobileKeyFlowActivity(Context context, Bundle args) {
        Intent intent = new Intent(context, MobileKeyFlowActivity.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView extras = new TextView(this);
        // String.valueOf shows missing extras as the text "null" rather than failing.
        extras.setText(String.valueOf(getIntent().getExtras()));
        layout.addView(extras);
        Button logIn = new Button(this);
        logIn.setText(IceDescriptions.get("profile", "logIn"));
        logIn.setOnClickListener(v -> logIn());
        layout.addView(logIn);
        setContentView(layout);
    }

    private void logIn() {
        IceAllatroGlue glue = IceApp.get(this).getIceAllatroGlue();
        MobileKeyFlowStatePersister persister = glue.getMobileKeyStatePersister();
        // The reservations are replaced first, and the state is saved only after that completes,
        // so this chain never stores RESERVATION_SELECT without the fetched list. If fetching or
        // storing fails, the error is logged, the state stays as it was and the screen stays open.
        disposables.add(DigitalKeySdk.start().getActiveReservationsList()
            .flatMapCompletable(persister::replaceReservations)
            .andThen(persister.saveState(MobileKeyFlowStatePersister.MobileKeyFlowState.RESERVATION_SELECT))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::finish, e -> IceLogger.e(TAG, "Log-in failed", e)));
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending log-in here keeps finish from being called on an Activity that is
        // already destroyed.
        disposables.clear();
        super.onDestroy();
    }
}
