/*
 * Starts the launcher dashboard and the idle screen against an in-process ICS stub server and
 * checks the text they show. setUp starts the server, writes its URL and a device id into the app
 * cache before any activity is built, and installs a session factory. tearDown destroys whichever
 * activity a test created, clears the wakeup timeout and stops the server. The dashboard fills its
 * views only after its session loads, so start and the no-guest test poll: they sleep 50 ms and
 * drain the main looper up to 200 times, about ten seconds at most.
 */
package com.tornelia.icedroidplus.core.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.utility.Session;
import com.tornelia.ics.IcsServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the launcher against the ICS stub server and prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class DashboardIceActivityTest {
  private IcsServer server;
  private ActivityController<? extends Activity> controller;

  @Before
  public void setUp() throws Exception {
    server = IcsServer.start();
    // the app's settings, read when the launcher starts
    IceCache.put(RuntimeEnvironment.getApplication(), "icsUrl", server.icsUrl());
    IceCache.put(RuntimeEnvironment.getApplication(), "deviceId", "tablet-101");
    Session.setSessionFactory(Session::new);
  }

  @After
  public void tearDown() {
    if (controller != null) {
      controller.destroy();
    }
    // wakeupTimeout lives on a shared singleton, so it is cleared here to keep the idle redirect
    // out of later tests.
    GlobalSettings.getInstance().wakeupTimeout = 0;
    server.stop();
  }

  @Test
  public void showsTheHotelTheGuestAndTheMenu() throws Exception {
    Activity dashboard = start();
    String screen = String.join("\n", text(dashboard, R.id.dashboard_title),
        text(dashboard, R.id.dashboard_welcome), text(dashboard, R.id.dashboard_guest),
        text(dashboard, R.id.dashboard_messages), menus(dashboard));
    // The text is printed before the check, so the output shows it whether or not the assertion
    // passes.
    System.out.println(screen);

    // The expected lines are the title, welcome line, guest line and unread count, followed by
    // each menu card's title on its own line.
    assertEquals("Harbour View Hotel\nWelcome to the Harbour View Hotel\nAda Byron, room 101\n"
        + "Unread messages: 3\nMobile Key\nDining\nSpa\nHotel Information\nGift Shop", screen);
  }

  @Test
  public void aRoomWithNoGuestShowsTheHotel() throws Exception {
    // Overrides the cached device id from setUp; for this device the guest line is expected to be
    // empty.
    IceCache.put(RuntimeEnvironment.getApplication(), "deviceId", "tablet-103");
    controller = Robolectric.buildActivity(DashboardIceActivity.class).setup();
    Activity dashboard = controller.get();
    // Only the messages line is waited on, because this test does not check the menus.
    for (int i = 0; i < 200 && text(dashboard, R.id.dashboard_messages).isEmpty(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }

    assertEquals("Harbour View Hotel\nWelcome to the Harbour View Hotel\n", text(dashboard, R.id.dashboard_title)
        + "\n" + text(dashboard, R.id.dashboard_welcome) + "\n" + text(dashboard, R.id.dashboard_guest));
  }

  @Test
  public void anUntouchedDashboardGivesWayToTheIdleScreen() throws Exception {
    // With a 60,000 ms timeout, idling the looper for one full minute without a touch reaches the
    // timeout, and the dashboard starts the idle activity.
    GlobalSettings.getInstance().wakeupTimeout = 60_000;
    Activity dashboard = start();

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

    assertEquals(IdleActivity.class.getName(),
        shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void theIdleScreenFollowsARoomMove() throws Exception {
    GlobalSettings.getInstance().wakeupTimeout = 60_000;
    controller = Robolectric.buildActivity(IdleActivity.class).setup();
    Activity idle = controller.get();
    Context context = idle.getApplicationContext();
    GlobalSettings.getInstance().icsUrl = server.icsUrl();
    GlobalSettings.getInstance().deviceId = "tablet-101";
    // Settings and session are set up directly, with Runnable::run as the executor, so the
    // session's work runs on the calling thread and the assertion right after update already sees
    // the result.
    Session.init(context, true, Runnable::run, null);
    // The update must pick up this room change made in the stub's device map.
    server.data.getJSONObject("devices").put("tablet-101", "102");

    Session.getInstance().update(context, true, "test", Runnable::run);

    // The idle text is expected to be the hotel name followed by the new room number.
    assertEquals("Harbour View Hotel\n102", text(idle, R.id.idle_text));
  }

  /** Starts the dashboard and waits until the session has loaded and refreshed. */
  private Activity start() throws InterruptedException {
    controller = Robolectric.buildActivity(DashboardIceActivity.class).setup();
    Activity dashboard = controller.get();
    // The loop stops once both the menus and the messages line have text, or after 200 rounds; it
    // returns the dashboard either way, and the assertions then report anything that is still
    // missing.
    for (int i = 0; i < 200 && (menus(dashboard).isEmpty()
        || text(dashboard, R.id.dashboard_messages).isEmpty()); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return dashboard;
  }

  /** The titles of the main-menu cards, one a line. */
  static String menus(Activity dashboard) {
    ViewGroup cards = dashboard.findViewById(R.id.dashboard_menus);
    StringBuilder titles = new StringBuilder();
    // A newline goes before every title except the first, so there is no trailing newline; each
    // card must be a TextView or the cast fails.
    for (int i = 0; i < cards.getChildCount(); i++) {
      titles.append(i == 0 ? "" : "\n").append(((TextView) cards.getChildAt(i)).getText());
    }
    return titles.toString();
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }
}
