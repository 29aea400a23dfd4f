/*
 * Builds a profile menu: a column of themed items (messages, requests, languages, folio, settings,
 * log in or out) whose clicks swap a new child fragment into one content pane. Tablets and phones
 * differ. On tablets the whole items get selector backgrounds, one item stays activated and
 * messages load by default. On phones the labels get the backgrounds, a language flag is shown,
 * and a disclosure block replaces the items until a cached onboarding flag is set. The auth label
 * and mLogIn follow the mobile-key flow state, read off the main thread, and every UI-bound Rx
 * subscription sits in one CompositeDisposable that is cleared with the view.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.application.IceApp;
import com.tornelia.icedroidplus.core.application.IceAllatroGlue;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.mobilekey.MobileKeyFlowActivity;
import com.tornelia.icedroidplus.core.mobilekey.MobileKeyFlowStatePersister;
import com.tornelia.icedroidplus.core.utility.ActivityAccess;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends BaseIceFragment {

    public static final String TAG = "ProfileFragment";

    /**
     * Filled in loadFragment in on-screen order; toggleActivated walks it so that exactly one item
     * is highlighted on tablets.
     */
    List<LinearLayout> items = new ArrayList<>();
    /**
     * Looked up only on tablets, and only initializeContent's tablet branch touches it.
     */
    private TextView messageIndicator;

    private FrameLayout fragmentContent;

    private TextView messagesItemLabel;
    private LinearLayout messagesItem;

    private TextView requestsItemLabel;
    private LinearLayout requestsItem;

    private TextView languagesItemLabel;
    private LinearLayout languagesItem;

    private TextView folioItemLabel;
    private LinearLayout folioItem;

    private TextView settingsItemLabel;
    private LinearLayout settingsItem;

    private LinearLayout authItem;
    private TextView authItemLabel;

    private LinearLayout prominentDisclosure;
    private LinearLayout profileItemsContainer;
    private TextView prominentDisclosureLabel;
    private RelativeLayout mMainLayoutProfile;

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True makes the auth item start the login flow; false makes it ask to confirm a logout.
     * performLogOut and updateLogInOutText keep it matched to the label.
     */
    private boolean mLogIn = true;

    /**
     * Stays null when the no-argument constructor is used, so the disclosure click checks it
     * before calling.
     */
    private OnProfileDisclosuresAgreeListener listener;

    public ProfileFragment() {
        super();
    }

    public ProfileFragment(OnProfileDisclosuresAgreeListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, R.layout.profile_fragment_layout);
        return this.view;
    }

    @Override
    public void loadFragment() {
        // Assigned first because setUserVisibleHint returns early while this is still null.
        fragmentContent = this.view.findViewById(R.id.profilefragmentlayout_contentfragment);

        ImageView messagesIcon = this.view.findViewById(R.id.profilefragmentlayout_messagesicon);
        messagesIcon.setImageDrawable(mTheme.iconMessagesSelector(this.context));

        this.messagesItemLabel = this.view.findViewById(R.id.profilefragmentlayout_messagesitemlabel);
        this.messagesItemLabel.setTextColor(mTheme.profileTextSelector(this.context));

        this.messagesItem = this.view.findViewById(R.id.profilefragmentlayout_messagesitem);
        // Each menu click moves the tablet highlight first and then replaces the content pane with
        // a freshly created fragment, so earlier pane state is not reused.
        this.messagesItem.setOnClickListener(view -> {
                toggleActivated(messagesItem);
                navigateFragment(new MessagesFragment(), "MessagesFragment");
        });

        ImageView requestsIcon = this.view.findViewById(R.id.profilefragmentlayout_requestsicon);
        requestsIcon.setImageDrawable(mTheme.iconRequestselector(this.context));

        this.requestsItemLabel = this.view.findViewById(R.id.profilefragmentlayout_requestsitemlabel);
        this.requestsItemLabel.setTextColor(mTheme.profileTextSelector(this.context));

        this.requestsItem = this.view.findViewById(R.id.profilefragmentlayout_requestsitem);
        this.requestsItem.setOnClickListener(view -> {
                toggleActivated(requestsItem);
                navigateFragment(new RequestFragment(), "RequestFragment");
        });

        ImageView languagesIcon = this.view.findViewById(R.id.profilefragmentlayout_languageicon);
        languagesIcon.setImageDrawable(mTheme.iconLanguageSelector(this.context));

        this.languagesItemLabel = this.view.findViewById(R.id.profilefragmentlayout_languageitemlabel);
        this.languagesItemLabel.setTextColor(mTheme.profileTextSelector(this.context));

        this.languagesItem = this.view.findViewById(R.id.profilefragmentlayout_languageitem);
        this.languagesItem.setOnClickListener(view -> {
            toggleActivated(languagesItem);
            navigateFragment(new LanguagesFragment(), "LanguagesFragment");
        });

        ImageView folioIcon = this.view.findViewById(R.id.profilefragmentlayout_folioicon);
        folioIcon.setImageDrawable(mTheme.iconFolioSelector(this.context));

        this.folioItemLabel = this.view.findViewById(R.id.profilefragmentlayout_folioitemlabel);
        this.folioItemLabel.setTextColor(mTheme.profileTextSelector(this.context));

        this.folioItem = this.view.findViewById(R.id.profilefragmentlayout_folioitem);
        this.folioItem.setOnClickListener(view -> {
                toggleActivated(folioItem);
                navigateFragment(new FolioFragment(), "FolioFragment");
        });

        ImageView settingsIcon = this.view.findViewById(R.id.profilefragmentlayout_settingsicon);
        settingsIcon.setImageDrawable(mTheme.iconSettingsSelector(this.context));

        this.settingsItemLabel = this.view.findViewById(R.id.profilefragmentlayout_settingsitemlabel);
        this.settingsItemLabel.setTextColor(mTheme.profileTextSelector(this.context));

        this.settingsItem = this.view.findViewById(R.id.profilefragmentlayout_settingsitem);
        this.settingsItem.setOnClickListener(view -> {
                toggleActivated(settingsItem);
                navigateFragment(new SettingsFragment(), "SettingsFragment");
        });

        // Phones only: the disclosure block forwards taps to the host, and refreshProfile decides
        // whether it or the item list is visible.
        if(!Utility.isTabletDevice(this.context)) {
            prominentDisclosure = this.view.findViewById(R.id.profilefragmentlayout_prominent_disclosure);
            refreshProfile();
            prominentDisclosure.setOnClickListener( view -> {
                if(listener != null) {
                    listener.onProfileDisclosureAction();
                }
            });
        }

        this.authItem = this.view.findViewById(R.id.profilefragmentlayout_authitem);
        ImageView authIcon = authItem.findViewById(R.id.profilefragmentlayout_authicon);
        authIcon.setImageDrawable(mTheme.iconProfileSelector(this.context));

        // The item is disabled at once so repeated taps cannot start two logins or stack dialogs.
        // It is re-enabled by the gray button, by cancelling the dialog, or by updateLogInOutText,
        // which onResume runs after the login flow returns.
        this.authItem.setOnClickListener( view -> {
            authItem.setEnabled(false);
            if(mLogIn) {
                ActivityAccess.getInstance().onLogInFromProfile();
                MobileKeyFlowActivity.startMobileKeyFlowActivity(context);
            }
            else {
                String title = IceDescriptions.get(requireContext(), "mobileKey", "logOutTitle");
                String prompt = IceDescriptions.get(requireContext(), "mobileKey", "logOutPrompt");
                String grayButton = IceDescriptions.get(requireContext(), "mobileKey", "logOutCancel");

                IceModalDialog modal = new IceModalDialog();
                modal.setMessage(prompt);
                modal.setGrayButton(grayButton);
                modal.setGrayButtonClickListener( modalView -> {
                    authItem.setEnabled(true);
                    modal.dismiss();
                });
                modal.setRedButton(title);
                modal.setRedButtonClickListener( modalView -> {
                    modal.dismiss();
                    // The end action is an anonymous Runnable that resets the rotation and queues
                    // itself again by passing this. The icon therefore spins without stopping
                    // until updateLogInOutText cancels the animation and sets the rotation back to
                    // 0.
                    authIcon.animate()
                        .rotationBy(360)
                        .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                        .setInterpolator(new LinearInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                authIcon.setRotation(0);
                                authIcon.animate()
                                    .rotationBy(360)
                                    .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                                    .setInterpolator(new LinearInterpolator())
                                    .withEndAction(this);
                            }
                        });

                    // Called right after the spin starts, so the spin covers the whole
                    // asynchronous logout.
                    performLogOut();
                });
                // Dismissing by back or an outside tap must also re-enable the item, since the
                // gray button is then never pressed.
                modal.setOnCancelListener( dialog -> authItem.setEnabled(true) );
                modal.show(getChildFragmentManager(), "IceModalDialog");
            }
        });

        this.authItemLabel = this.view.findViewById(R.id.profilefragmentlayout_authitemlabel);
        this.authItemLabel.setTextColor(mTheme.profileTextSelector(this.context));

        // Tablets put the selector on the whole row, phones only on the label text.
        if(Utility.isTabletDevice(getActivity())) {
            this.messageIndicator = this.view.findViewById(R.id.messagescount);
            this.messagesItem.setBackground(mTheme.profileItemSelector(this.context));
            this.requestsItem.setBackground(mTheme.profileItemSelector(this.context));
            this.languagesItem.setBackground(mTheme.profileItemSelector(this.context));
            this.folioItem.setBackground(mTheme.profileItemSelector(this.context));
            this.settingsItem.setBackground(mTheme.profileItemSelector(this.context));
            this.authItem.setBackground(mTheme.profileItemSelector(this.context));
        }
        else {
            this.messagesItemLabel.setBackground(mTheme.profileItemSelector(this.context));
            this.requestsItemLabel.setBackground(mTheme.profileItemSelector(this.context));
            this.languagesItemLabel.setBackground(mTheme.profileItemSelector(this.context));
            this.folioItemLabel.setBackground(mTheme.profileItemSelector(this.context));
            this.settingsItemLabel.setBackground(mTheme.profileItemSelector(this.context));
            this.authItemLabel.setBackground(mTheme.profileItemSelector(this.context));

            // The flag appears only when a language id is stored, and its image loads only when
            // that id matches a known property language. The progress view is hidden either way.
            String lang = PropertyLanguage.getInstance().getLanguageId(this.context);
            if (lang != null) {
                ImageView languageFlag = this.view.findViewById(R.id.profilefragmentlayout_languageflag);
                languageFlag.setVisibility(View.VISIBLE);
                PropertyLanguage assetLang = PropertyLanguage.getInstance().findById(lang);
                if (assetLang != null) {
                    IceImageManager.getInstance().loadImage(this.getActivity(), assetLang.mFlag, languageFlag);
                }
            }

            View languageProgress = this.view.findViewById(R.id.profilefragmentlayout_languageflagprogress);
            languageProgress.setVisibility(View.GONE);
        }

        items.add(messagesItem);
        items.add(requestsItem);
        items.add(languagesItem);
        items.add(folioItem);
        items.add(settingsItem);
        items.add(authItem);

        // Global users see requests instead of folio; for other users both keep their layout
        // visibility.
        if(GlobalSettings.getInstance().isGlobalUser) {
            requestsItem.setVisibility(View.VISIBLE);
            folioItem.setVisibility(View.GONE);
        }

        //Hide language button if only one property language exists
        if(PropertyLanguage.getInstance().getCount() < 2) {
            this.languagesItem.setVisibility(View.GONE);
        }

        // The auth item shows only when a credentials provider exists and authNotNeeded is false;
        // either missing condition hides it.
        if(IceApp.get(requireContext()).getIceAllatroGlue().getCredentialsProvider() == null) {
            authItem.setVisibility(View.GONE);
        }
        else if (!GlobalSettings.getInstance().authNotNeeded) {
            authItem.setVisibility(View.VISIBLE);
        } else {
            authItem.setVisibility(View.GONE);
        }

        // Runs last because it needs messagesItem and, on tablets, messageIndicator already looked
        // up.
        initializeContent();
    }

    @Override
    protected void setIceDescriptions() {
        // The auth label is left out here because its text depends on the asynchronously read flow
        // state.
        this.messagesItemLabel.setText(IceDescriptions.get("profile", "messagesLabel"));
        this.requestsItemLabel.setText(IceDescriptions.get("profile", "requestsLabel"));
        this.languagesItemLabel.setText(IceDescriptions.get("profile", "languagesLabel"));
        this.folioItemLabel.setText(IceDescriptions.get("profile", "folioLabel"));
        this.settingsItemLabel.setText(IceDescriptions.get("profile", "settingsLabel"));
        updateLogInOutText();
    }

    /**
     * Public so the host can call it again once onboarding finishes. It relies on
     * prominentDisclosure having been assigned by loadFragment on phones.
     */
    public void refreshProfile() {
        if(!Utility.isTabletDevice(context)) {
            profileItemsContainer = this.view.findViewById(R.id.profilefragmentlayout_items_container);
            prominentDisclosureLabel = this.view.findViewById(R.id.profilefragmentlayout_prominent_disclosure_label);
            prominentDisclosureLabel.setTextColor(mTheme.profileTextSelector(this.context));
            prominentDisclosureLabel.setText(IceDescriptions.get("profile", "disclosureLabel"));
            prominentDisclosure.setBackground(mTheme.profileItemSelector(this.context));
            prominentDisclosureLabel.setBackground(mTheme.profileItemSelector(this.context));
            // The default false means a missing cache entry counts as not onboarded, so the
            // disclosure shows and the items stay hidden.
            Boolean isOnBoardingDone = IceCache.get(context, "onboading_success",false);
            if(isOnBoardingDone)
            {
                profileItemsContainer.setVisibility(View.VISIBLE);
                prominentDisclosure.setVisibility(View.GONE);
            }
            else {
                profileItemsContainer.setVisibility(View.GONE);
                prominentDisclosure.setVisibility(View.VISIBLE);
            }
        }
        // Runs on tablets too, so refreshing also resyncs the auth label.
        updateLogInOutText();

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        // A pager hints the tab before it is added or its view is made; initializeContent fills
        // the pane once the view is there.
        if (fragmentContent == null) {
            return;
        }

        // The child currently in the pane, or null when nothing has been loaded yet.
        Fragment f = this.getChildFragmentManager().findFragmentById(this.fragmentContent.getId());

        if (visible) {
            // On tablets an empty pane gets messages through a click, which also sets the
            // highlight. Otherwise the current child is rebuilt by reflection with the same class
            // and tag, which needs a public no-argument constructor; failures are only logged.
            if(Utility.isTabletDevice(getContext())) {
                if(f == null) {
                    this.messagesItem.callOnClick();
                }
                else {
                    try {
                        this.getChildFragmentManager()
                                .beginTransaction()
                                .replace(fragmentContent.getId(), f.getClass().newInstance(), f.getTag())
                                .commitAllowingStateLoss();
                    }
                    catch (Throwable t) {
                        IceLogger.e(TAG, "Failed to recreate fragment", t);
                    }
                }
            }
        }
        else if (f != null && !Utility.isTabletDevice(getContext())) {
            // On phones a hidden tab drops its pane content, so the next visible hint starts with
            // an empty pane.
            try {
                this.getChildFragmentManager()
                        .beginTransaction()
                        .remove(f)
                        .commitAllowingStateLoss();
            }
            catch (Throwable t) {
                IceLogger.e(TAG, "Failed to remove fragment", t);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateLogInOutText();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, not dispose, cancels pending label and logout callbacks so they cannot touch
        // destroyed views, while the container stays usable for a recreated view.
        disposables.clear();
    }

    private void performLogOut() {
        // The label and flag switch to log-in before the SDK teardown finishes, so a new tap
        // cannot trigger another logout.
        authItemLabel.setText(IceDescriptions.get("profile", "logIn"));
        mLogIn = true;
        ActivityAccess.getInstance().onLogOutFromProfile();
        // cache makes both subscribers below share one destroySdk run instead of starting two. The
        // first subscriber is not kept in disposables, so the teardown still completes if the view
        // is destroyed; only the UI refresh is cancelled.
        Completable logOutCompletable = IceApp
            .get(context)
            .getIceAllatroGlue()
            .destroySdk()
            .subscribeOn(Schedulers.io())
            .cache();

        // Make sure the actual operation is performed
        logOutCompletable
            .onErrorComplete()
            .subscribe();

        // Refresh UI when done
        disposables.add(logOutCompletable
            .observeOn(AndroidSchedulers.mainThread())
            .onTerminateDetach()
            .doOnError(e -> IceLogger.e(TAG, "Error during logout", e))
            .onErrorComplete()
            .subscribe(() -> {
                ((NotificationManager) requireContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                // Rereading the state is what stops the endless spin, re-enables the item and
                // settles the label once notifications are cancelled. A logout error is logged and
                // still ends up here.
                updateLogInOutText();
            }));
    }

    /**
     * The state is read on the io scheduler and handled on the main thread. Any error is logged
     * and mapped to LANDING, so a failed read shows log in. Only RESERVATION_SELECT counts as
     * logged in; for example, LANDING sets the logIn text and mLogIn to true.
     */
    private void updateLogInOutText() {
        IceAllatroGlue iceAllatroGlue = IceApp.get(context)
            .getIceAllatroGlue();

        disposables.add(iceAllatroGlue
            .getMobileKeyStatePersister()
            .getState()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onTerminateDetach()
            .onErrorReturn(t -> {
                IceLogger.e(TAG, "Unexpected failure", t);

                return MobileKeyFlowStatePersister.MobileKeyFlowState.LANDING;
            })
            .subscribe(state -> {
                if(state == MobileKeyFlowStatePersister.MobileKeyFlowState.RESERVATION_SELECT) {
                    this.authItemLabel.setText(IceDescriptions.get("profile", "logOut"));
                    mLogIn = false;
                }
                else {
                    this.authItemLabel.setText(IceDescriptions.get("profile", "logIn"));
                    mLogIn = true;
                }

                // Runs for every state, so it always ends the disabled state and the spin that the
                // auth click handlers start.
                authItem.setEnabled(true);
                ImageView authIcon = authItem.findViewById(R.id.profilefragmentlayout_authicon);
                authIcon.animate().cancel();
                authIcon.clearAnimation();
                authIcon.setRotation(0);
            }));
    }

    /**
     * Tablets only: messages is marked active, but its fragment loads only when the tab is
     * visible. Otherwise setUserVisibleHint later fills the empty pane through messagesItem's
     * click.
     */
    public void initializeContent() {

        if(getActivity() != null && Utility.isTabletDevice(getActivity())) {
            this.messagesItem.setActivated(true);
            this.messageIndicator.setActivated(true);

            if(this.getUserVisibleHint())
                navigateFragment(new MessagesFragment(), "MessagesFragment");
        }
    }

    /**
     * Replaces whatever is in the pane. commitAllowingStateLoss lets this run after state is
     * saved, at the cost that the change may be missing after a restore.
     */
    private void navigateFragment(BaseIceFragment fragment, String tag) {
        FragmentTransaction t = this.getChildFragmentManager().beginTransaction();
        t.replace(R.id.profilefragmentlayout_contentfragment, fragment, tag);
        t.commitAllowingStateLoss();
    }

    /**
     * Does nothing on phones. On tablets it activates the clicked item and deactivates every other
     * entry in items, compared with equals.
     */
    private void toggleActivated(LinearLayout item) {
        if(Utility.isTabletDevice(getActivity())) {
            for (LinearLayout i : items) {
                i.setActivated(i.equals(item));
            }
        }
    }

    /**
     * Implemented by the host to react when the phone disclosure block is tapped.
     */
    public interface OnProfileDisclosuresAgreeListener {
        void onProfileDisclosureAction();
    }
}
