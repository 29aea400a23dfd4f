/*
 * Shows the hotel name and, when known, the room number, first from the guest info and then from
 * reservation updates meant for the idle screen. The activity listens for session updates only
 * while it exists and unregisters in onDestroy. Any touch or key finishes it, uncovering the
 * screen beneath.
 */
package com.tornelia.icedroidplus.core.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.HotelInformation;
import com.tornelia.icedroidplus.core.utility.Session;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionUpdatedListener;

/** The screen the room's device rests on: the hotel and the room; a touch goes back. */
public class IdleActivity extends AppCompatActivity implements OnSessionUpdatedListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.idle_activity);
    // Starts from the room in GuestUserInfo; later reservation updates overwrite it.
    showRoom(GuestUserInfo.getInstance().roomNo);
    Session.addOnSessionUpdatedListener(this);
  }

  @Override
  protected void onDestroy() {
    Session.removeOnSessionUpdatedListener(this);
    super.onDestroy();
  }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
    // Any interaction ends the idle screen.
    finish();
  }

  private void showRoom(String roomNo) {
    String text = HotelInformation.getInstance().name;
    // A null or empty room leaves the hotel name alone: "Harbor" with room "512" gives
    // "Harbor\n512", and with "" gives just "Harbor".
    if (roomNo != null && !roomNo.isEmpty()) {
      text += "\n" + roomNo;
    }
    // The lambda cannot capture text, because it is reassigned above, so it gets this effectively
    // final copy.
    String shown = text;
    runOnUiThread(() -> ((TextView) findViewById(R.id.idle_text)).setText(shown));
  }

  @Override
  public void onReservationUpdatedOnIdleActivity(String reservationStatus, String roomNo) {
    showRoom(roomNo);
  }

  /**
   * Updates meant for the dashboard and the other session callbacks are ignored here.
   */
  @Override
  public void onReservationUpdatedOnDashboardActivity(String reservationStatus, String roomNo) {}

  @Override
  public void onMessagesUpdated(boolean loaded, int unreadCount) {}

  @Override
  public void onMenusUpdated(boolean loaded) {}

  @Override
  public void onSessionUpdated(boolean loaded) {}

  @Override
  public void onUserUpdated(boolean loaded) {}

  @Override
  public void onGuestUserUnavailable() {}
}
