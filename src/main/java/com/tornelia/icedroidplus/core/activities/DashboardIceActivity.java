/*
 * In onCreate the activity loads the cached server address and device id into GlobalSettings,
 * registers for session creation and update callbacks, and starts the session. The session
 * callbacks then fill the title, welcome, guest, message and menu views on the UI thread, since
 * with a thread-pool executor they may arrive on another thread. changeFragment swaps the fragment
 * shown in dashboard_content and resizes that pane; the profile fragment goes into
 * dashboard_profile. A Handler timer opens IdleActivity after wakeupTimeout milliseconds without
 * input; it is restarted on resume and on every user interaction, and cleared on pause.
 */
package com.tornelia.icedroidplus.core.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.HomeInfo;
import com.tornelia.icedroidplus.core.domain.HotelInformation;
import com.tornelia.icedroidplus.core.fragments.BaseIceFragment;
import com.tornelia.icedroidplus.core.fragments.ProfileFragment;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.Session;
import com.tornelia.icedroidplus.core.utility.listeners.MainMenuClickListener;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionCreatedListener;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionUpdatedListener;

import java.util.List;

/**
 * The launcher: starts the session, then shows the hotel, the guest, the unread messages, the
 * main menu's cards (a tap opens what the card names, tablet panes beside them) and, once a
 * guest is in, the profile tab. Left untouched for GlobalSettings.wakeupTimeout, it gives way to the idle screen.
 */
public class DashboardIceActivity extends AppCompatActivity
    implements OnSessionCreatedListener, OnSessionUpdatedListener,
    BaseIceFragment.ChangeFragmentListener, ProfileFragment.OnProfileDisclosuresAgreeListener {
  private static final String TAG = "DashboardIceActivity";

  /**
   * Bound to the main looper, so mGoIdle runs on the UI thread.
   */
  private final Handler mHandler = new Handler(Looper.getMainLooper());
  /**
   * Opens IdleActivity on top of the dashboard, which stays in the back stack; IdleActivity
   * finishes on any interaction and returns here.
   */
  private final Runnable mGoIdle =
      () -> startActivity(new Intent(this, IdleActivity.class));

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dashboard_ice_activity);
    // The hotel's ICS address and the room device's name are the app's settings "icsUrl" and "deviceId".
    GlobalSettings.getInstance().icsUrl = IceCache.get(this, "icsUrl", GlobalSettings.getInstance().icsUrl);
    // For both settings the cached value wins; the current GlobalSettings value is only the
    // fallback when the cache has none.
    GlobalSettings.getInstance().deviceId = IceCache.get(this, "deviceId", GlobalSettings.getInstance().deviceId);
    // Registering before init means the activity is already listening by the time init reports the
    // session's creation.
    Session.addOnSessionCreatedListener(this);
    Session.addOnSessionUpdatedListener(this);
    Session.init(this, false, AsyncTask.THREAD_POOL_EXECUTOR, null);
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Returning from another screen, such as the idle screen, refreshes the session with the same
    // call used after creation.
    Session.getInstance().update(this, false, TAG);
  }

  @Override
  protected void onResume() {
    super.onResume();
    scheduleIdle();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Clears the pending idle jump so it cannot fire while another screen is in front; onResume
    // schedules it again.
    mHandler.removeCallbacks(mGoIdle);
  }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
    // Each interaction restarts the countdown.
    scheduleIdle();
  }

  @Override
  protected void onDestroy() {
    Session.removeOnSessionCreatedListener(this);
    Session.removeOnSessionUpdatedListener(this);
    super.onDestroy();
  }

  private void scheduleIdle() {
    // Removing first leaves at most one pending idle jump. A timeout of zero or less schedules
    // none, which turns the idle screen off; 60000 opens it after one minute without input.
    mHandler.removeCallbacks(mGoIdle);
    long timeout = GlobalSettings.getInstance().wakeupTimeout;
    if (timeout > 0) {
      mHandler.postDelayed(mGoIdle, timeout);
    }
  }

  private void show(int viewId, String text) {
    // runOnUiThread runs the block at once on the main thread and posts it from any other.
    runOnUiThread(() -> ((TextView) findViewById(viewId)).setText(text));
  }

  @Override
  public void onSessionCreated(boolean loadedSuccessfully) {
    // On failure only the welcome line changes, to the failure text, and no update is requested.
    if (!loadedSuccessfully) {
      show(R.id.dashboard_welcome, getString(R.string.hotel_session_failed));
      return;
    }
    show(R.id.dashboard_title, HotelInformation.getInstance().name);
    show(R.id.dashboard_welcome, HomeInfo.getInstance().welcomeText);
    // Once the base hotel data is shown, the session is asked for an update.
    Session.getInstance().update(this, false, TAG);
  }

  @Override
  public void onUserUpdated(boolean loaded) {
    GuestUserInfo guest = GuestUserInfo.getInstance();
    // Nothing happens unless the load succeeded and a guest id is present; otherwise the guest
    // line keeps its previous text.
    if (loaded && !Utility.isStringNullOrEmpty(guest.guestUserId)) {
      show(R.id.dashboard_guest, getString(R.string.hotel_guest_room, guest.guestName, guest.roomNo));
      runOnUiThread(() -> {
        // The isDestroyed check covers the posted block running after the activity is gone, and
        // the null check adds the profile only once across repeated updates.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (!isDestroyed() && getSupportFragmentManager().findFragmentById(R.id.dashboard_profile) == null) {
          getSupportFragmentManager().beginTransaction()
              .replace(R.id.dashboard_profile, new ProfileFragment(this), ProfileFragment.TAG)
              .commitAllowingStateLoss();
        }
      });
    }
  }

  @Override
  public void onGuestUserUnavailable() {
    // Clears the guest line; a profile pane that was already added stays.
    show(R.id.dashboard_guest, "");
  }

  @Override
  public void onMessagesUpdated(boolean loaded, int unreadCount) {
    // loaded is not consulted; the count is shown as given, so 3 fills the unread string with 3.
    show(R.id.dashboard_messages, getString(R.string.hotel_unread_messages, unreadCount));
  }

  @Override
  public void onMenusUpdated(boolean loaded) {
    List<GenericMenu> menus = Session.getInstance().mMenus;
    // With no menu list, the existing cards are kept.
    if (menus == null) {
      return;
    }
    runOnUiThread(() -> {
      LinearLayout cards = findViewById(R.id.dashboard_menus);
      // The cards are rebuilt from scratch on each update, so repeated callbacks do not duplicate
      // them.
      cards.removeAllViews();
      for (GenericMenu menu : menus) {
        TextView card = new TextView(this);
        card.setText(menu.title);
        // setPadding takes pixels, so these 16s are not scaled by density.
        card.setPadding(0, 16, 0, 16);
        card.setOnClickListener(new MainMenuClickListener(this, this, menu, null));
        cards.addView(card);
      }
    });
  }

  @Override
  public void changeFragment(BaseIceFragment fragment, String title, String image, float weight) {
    FrameLayout pane = findViewById(R.id.dashboard_content);
    ((LinearLayout.LayoutParams) pane.getLayoutParams()).weight = weight;
    // requestLayout makes the new weight take effect. LinearLayout shares out leftover space by
    // weight, so weight 2 beside a sibling of weight 1 takes two thirds of it.
    pane.requestLayout();
    setTitle(title);
    // The new fragment replaces whatever was in the pane, allowing state loss as in onUserUpdated.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.dashboard_content, fragment)
        .commitAllowingStateLoss();
  }

  @Override
  public void onProfileDisclosureAction() {
    // Records the disclosure action in the app cache under "onboading_success", then tells the
    // profile pane to refresh.
    IceCache.put(this, "onboading_success", true);
    ((ProfileFragment) getSupportFragmentManager().findFragmentById(R.id.dashboard_profile)).refreshProfile();
  }

  /**
   * The dashboard does not act on these interface callbacks.
   */
  @Override
  public void onSessionUpdated(boolean loaded) {}

  @Override
  public void onReservationUpdatedOnDashboardActivity(String reservationStatus, String roomNo) {}

  @Override
  public void onReservationUpdatedOnIdleActivity(String reservationStatus, String roomNo) {}
}
