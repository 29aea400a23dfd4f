/*
 * Drives the Session singleton against a local IcsServer under Robolectric. init loads hotel,
 * home, guest and description data and reports through the created listener, while update and
 * updateMessages refresh parts and report through OnSessionUpdatedListener callbacks that Events
 * records as text. setUp starts a fresh server, resets the guest and the digital-key SDK and
 * registers both listeners through Session's static methods; tearDown removes them and stops the
 * server. Passing the DIRECT executor runs the work on the test thread, so the recorded events are
 * complete when the assertions run.
 */
package com.tornelia.icedroidplus.core.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.allatro.mobilesdk.digitalkey.api.DigitalKeySdk;
import com.allatro.mobilesdk.digitalkey.api.OfferMessage;
import com.allatro.mobilesdk.digitalkey.api.Reservation;
import com.allatro.mobilesdk.digitalkey.api.UserMessage;
import com.allatro.mobilesdk.digitalkey.api.UserMessagesGroup;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.HomeInfo;
import com.tornelia.icedroidplus.core.domain.HotelInformation;
import com.tornelia.icedroidplus.core.global.domain.Message;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionCreatedListener;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionUpdatedListener;
import com.tornelia.ics.IcsServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
  /**
   * Runs each task at once on the calling thread, so Session's work is done when init or update
   * returns.
   */
  private static final Executor DIRECT = Runnable::run;

  /**
   * Each created-listener result, in call order.
   */
  private final List<Boolean> created = new ArrayList<>();
  private final OnSessionCreatedListener createdListener = created::add;
  private final Events events = new Events();
  private IcsServer server;
  private Context context;

  @Before
  public void setUp() throws Exception {
    server = IcsServer.start();
    GlobalSettings.getInstance().icsUrl = server.icsUrl();
    GlobalSettings.getInstance().deviceId = "tablet-101";
    context = RuntimeEnvironment.getApplication();
    // Clears state left by earlier tests: the guest user singleton and any started digital-key SDK
    // with its reservations.
    GuestUserInfo.getInstance().clearUser();
    DigitalKeySdk.destroy();
    Session.setSessionFactory(Session::new);
    Session.addOnSessionCreatedListener(createdListener);
    Session.addOnSessionUpdatedListener(events);
  }

  @After
  public void tearDown() {
    Session.removeOnSessionCreatedListener(createdListener);
    Session.removeOnSessionUpdatedListener(events);
    server.stop();
  }

  @Test
  public void createLoadsTheHotelsData() {
    Session.init(context, true, DIRECT, null);

    assertEquals(Arrays.asList(true), created);
    assertEquals("Harbour View Hotel", HotelInformation.getInstance().name);
    assertEquals("Welcome to the Harbour View Hotel", HomeInfo.getInstance().welcomeText);
    assertEquals("Ada Byron", GuestUserInfo.getInstance().guestName);
    assertEquals("Messages", IceDescriptions.get("profile", "messagesLabel"));
    // A successful init also caches the usegetAllEndpoint flag, true for this server's version.
    assertTrue(IceCache.get(context, "usegetAllEndpoint", false));
  }

  @Test
  public void createFailsWhenTheServerIsDown() {
    server.stop();

    Session.init(context, true, DIRECT, null);

    // At least one report, and none of them true.
    assertFalse(created.isEmpty());
    assertFalse(created.contains(true));
  }

  @Test
  public void createFailsWhenTheChosenLanguageIsGone() {
    // A cached language id the server does not offer makes init report false exactly once.
    IceCache.put(context, "languageId", "9");

    Session.init(context, true, DIRECT, null);

    assertEquals(Arrays.asList(false), created);
  }

  @Test
  public void aServerVersionIsComparedByItsMajorAndMinorNumbers() throws Exception {
    server.data.put("version", "4.5.0.1");

    Session.init(context, true, DIRECT, null);

    // Read with a default of true, the flag comes back false, so init wrote false for version
    // 4.5.0.1.
    assertFalse(IceCache.get(context, "usegetAllEndpoint", true));
  }

  @Test
  public void updateRefreshesGuestMenusAndMessages() {
    Session.init(context, true, DIRECT, null);
    // Clearing after init leaves only the update's own callbacks.
    events.seen.clear();

    Session.getInstance().update(context, false, "test", DIRECT);

    // update reports user, messages with 3 unread, menus, then the whole session, in that order.
    assertEquals(Arrays.asList("user true", "messages true 3", "menus true", "session true"),
        events.seen);
    assertEquals("Spa", Session.getInstance().mMenus.get(2).title);
  }

  @Test
  public void messagesMergeNewestFirstAndCountUnread() throws Exception {
    Instant now = Instant.now();
    Instant sent = Instant.parse("2026-12-15T16:00:00Z");
    Duration hour = Duration.ofHours(1);
    // One reservation with three groups: an offer valid from an hour ago to an hour ahead, one
    // that ended an hour ago, and a plain message.
    DigitalKeySdk.start().addReservation(new Reservation("res-1"), Arrays.asList(
        new UserMessagesGroup(new OfferMessage("offer-now", "Spa offer", "", sent,
            now.minus(hour), now.plus(hour))),
        new UserMessagesGroup(new OfferMessage("offer-old", "Old offer", "", sent,
            now.minus(hour.multipliedBy(3)), now.minus(hour))),
        new UserMessagesGroup(new UserMessage("notice", "Room notice", "", sent))));
    server.data.getJSONArray("hotelMessages").put(new JSONObject().put("messageId", "h-0"));
    Session.init(context, true, DIRECT, null);
    events.seen.clear();
    // Marks m-1 as read; commit writes it before updateMessages reads the cache.
    readCache().edit().putString("m-1", "read").commit();

    Session.getInstance().updateMessages(context, DIRECT);

    List<String> ids = new ArrayList<>();
    for (Message message : Session.getInstance().mMessages) {
      ids.add(message.messageId);
    }
    // Only the offer valid now joins the hotel messages; the expired offer and the plain message
    // are absent. Five messages with m-1 read give 4 unread, and only the messages callback fires.
    assertEquals(Arrays.asList("h-0", "m-2", "offer-now", "m-1", "h-1"), ids);
    assertEquals(Arrays.asList("messages true 4"), events.seen);
  }

  @Test
  public void aNewGuestClearsTheOldGuestsData() throws Exception {
    Instant now = Instant.now();
    DigitalKeySdk.start().addReservation(new Reservation("res-1"), Arrays.asList(new UserMessagesGroup(
        new OfferMessage("offer-now", "Spa offer", "", now, now, now.plus(Duration.ofHours(1))))));
    Session.init(context, true, DIRECT, null);
    events.seen.clear();
    readCache().edit().putString("m-1", "read").commit();
    // The server now maps this device to room 102, which belongs to another guest.
    server.data.getJSONObject("devices").put("tablet-101", "102");

    // Passing true first clears the old guest: messages report 0 and the read cache loses m-1,
    // then the usual sequence follows for the new guest.
    Session.getInstance().update(context, true, "test", DIRECT);

    assertEquals("Carl Weber", GuestUserInfo.getInstance().guestName);
    assertNull(readCache().getString("m-1", null));
    assertEquals(Arrays.asList("messages true 0", "user true", "messages true 2", "menus true",
        "session true"), events.seen);
    // The last registerPushToken post is kept, which here is the registration for the new guest
    // and room.
    IcsServer.Posted registration = null;
    for (IcsServer.Posted posted : server.posted) {
      if (posted.path.endsWith("registerPushToken")) {
        registration = posted;
      }
    }
    assertEquals("g-1002", new JSONObject(registration.body).getString("guestId"));
    assertEquals("102", new JSONObject(registration.body).getString("roomNo"));
  }

  private SharedPreferences readCache() {
    // The SharedPreferences file named by the messages_read_cache string, opened in mode 0,
    // private.
    return context.getSharedPreferences(context.getString(R.string.messages_read_cache), 0);
  }

  /**
   * Records each session callback as text such as "messages true 3"; the two reservation callbacks
   * record nothing.
   */
  private static class Events implements OnSessionUpdatedListener {
    final List<String> seen = new ArrayList<>();

    @Override
    public void onMessagesUpdated(boolean loaded, int unreadCount) {
      seen.add("messages " + loaded + " " + unreadCount);
    }

    @Override
    public void onMenusUpdated(boolean loaded) {
      seen.add("menus " + loaded);
    }

    @Override
    public void onSessionUpdated(boolean loaded) {
      seen.add("session " + loaded);
    }

    @Override
    public void onReservationUpdatedOnIdleActivity(String reservationStatus, String roomNo) {}

    @Override
    public void onReservationUpdatedOnDashboardActivity(String reservationStatus, String roomNo) {}

    @Override
    public void onUserUpdated(boolean loaded) {
      seen.add("user " + loaded);
    }

    @Override
    public void onGuestUserUnavailable() {
      seen.add("no guest");
    }
  }
}
