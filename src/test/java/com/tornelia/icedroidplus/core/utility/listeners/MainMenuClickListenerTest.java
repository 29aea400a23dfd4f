/*
 * Checks how MainMenuClickListener opens menu entries, using GenericMenu objects built by menu()
 * and finding dialogs by fragment tag. The large qualifier gives the dashboard its multi-pane
 * layout; one test switches to normal size for the phone branch. The dashboard test needs a local
 * IcsServer and a session factory, then waits on the main looper for cards and profile to appear.
 * The other tests use a bare AppCompatActivity and read started intents from its shadow.
 */
package com.tornelia.icedroidplus.core.utility.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.DashboardIceActivity;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.fragments.InfoFragment;
import com.tornelia.icedroidplus.core.fragments.ProfileFragment;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.mobilekey.MobileKeyFlowActivity;
import com.tornelia.icedroidplus.core.utility.Session;
import com.tornelia.ics.IcsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Opening main-menu entries: from the dashboard's cards, and through the gates and branches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class MainMenuClickListenerTest {

  @Test
  public void aDashboardCardOpensItsScreenInThePaneBesideTheMenuAndTheProfileShows() throws Exception {
    IcsServer server = IcsServer.start();
    GlobalSettings.getInstance().icsUrl = server.icsUrl();
    GlobalSettings.getInstance().deviceId = "tablet-101";
    Session.setSessionFactory(Session::new);
    ActivityController<DashboardIceActivity> controller =
        Robolectric.buildActivity(DashboardIceActivity.class).setup();
    try {
      DashboardIceActivity dashboard = controller.get();
      ViewGroup cards = dashboard.findViewById(R.id.dashboard_menus);
      // Polls up to 200 times at 50 ms, about ten seconds, until four cards and the profile
      // fragment exist; the sleep lets work off the main thread progress, and idle() runs what it
      // posts back.
      for (int i = 0; i < 200 && (cards.getChildCount() < 4
          || dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_profile) == null); i++) {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
      }
      // The fourth card, index 3, is Hotel Information.
      TextView hotelInformation = (TextView) cards.getChildAt(3);
      assertEquals("Hotel Information", hotelInformation.getText().toString());

      hotelInformation.performClick();
      shadowOf(Looper.getMainLooper()).idle();

      // On the large layout the clicked entry appears in the content pane beside the menu.
      Fragment pane = dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_content);
      assertTrue(pane instanceof InfoFragment);
      // The fragment's view text lists the entry's arguments one per line, including the endpoint
      // it loads from.
      assertEquals("InfoFragment\ncardImage: \nname: Hotel Information\noverrideAuthentication: false\n"
          + "url: WSGuestService.asmx/getHotelInfo", ((TextView) pane.getView()).getText().toString());
      assertEquals("Hotel Information", dashboard.getTitle().toString());
      assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_profile)
          instanceof ProfileFragment);
    } finally {
      // Destroying the activity and stopping the server in finally keeps a failed assertion from
      // leaking either into later tests.
      controller.destroy();
      server.stop();
    }
  }

  @Test
  public void aPremiumEntryShowsThePayWallAndAPinEntryOpensOnlyWithTheRightPin() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    GenericMenu spa = menu("Spa Services", "12");
    spa.isPremium = true;
    spa.pin = "4711";
    GuestUserInfo.getInstance().premiumAllowed = false;

    // Without premium the listener shows only the pay wall and returns false; no PIN prompt
    // appears.
    assertFalse(new MainMenuClickListener(activity, null, spa, null).onItemClick(spa));
    assertTrue(shown(activity, "PayWallDialogFragment"));
    assertFalse(shown(activity, "PinDialogFragment"));

    GuestUserInfo.getInstance().premiumAllowed = true;
    // With premium allowed the PIN dialog comes up; a wrong PIN starts no activity.
    assertFalse(new MainMenuClickListener(activity, null, spa, null).onItemClick(spa));
    enterPin(activity, "1234");
    assertNull(shadowOf(activity).getNextStartedActivity());

    // A fresh listener shows a second PIN prompt; the right PIN starts StoreIceActivity for the
    // spa, carrying the store type and the menu title as extras.
    new MainMenuClickListener(activity, null, spa, null).onItemClick(spa);
    enterPin(activity, "4711");
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(StoreIceActivity.class.getName(), store.getComponent().getClassName());
    assertEquals(StoreType.SPA, store.getSerializableExtra("storeType"));
    assertEquals("Spa Services", store.getStringExtra("title"));
  }

  @Test
  public void thePostCardHasItsOwnDialogTag() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    GenericMenu postCard = menu("Post Card", "30");

    // determineMenuAction returns true when it handles the entry; the post card is shown under its
    // own tag, not the comment card's.
    assertTrue(new MainMenuClickListener(activity, null, postCard, null).determineMenuAction(postCard, false));
    assertTrue(shown(activity, "PostCardDialogFragment"));
    assertFalse(shown(activity, "CommentCardDialogFragment"));
  }

  @Test
  @Config(qualifiers = "normal")
  public void onAPhoneOnlyTheMobileKeyOpens() {
    AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    GenericMenu info = menu("Hotel Information", "13");
    GenericMenu key = menu("Mobile Key", "10");

    // On a normal-size screen Hotel Information is declined and starts nothing, while Mobile Key
    // still opens its flow activity.
    assertFalse(new MainMenuClickListener(activity, null, info, null).determineMenuAction(info, false));
    assertNull(shadowOf(activity).getNextStartedActivity());
    assertTrue(new MainMenuClickListener(activity, null, key, null).determineMenuAction(key, false));
    assertEquals(MobileKeyFlowActivity.class.getName(),
        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * A menu whose system function and title are the same string, with the given id.
   */
  private static GenericMenu menu(String systemFunction, String id) {
    GenericMenu menu = new GenericMenu();
    menu.systemFunction = systemFunction;
    menu.title = systemFunction;
    menu.id = id;
    return menu;
  }

  /**
   * Idles the main looper first because fragment transactions are committed asynchronously, so a
   * just-shown dialog is only findable afterwards.
   */
  private static boolean shown(AppCompatActivity activity, String tag) {
    shadowOf(Looper.getMainLooper()).idle();
    return activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
  }

  /**
   * Types the PIN into the PIN dialog's first EditText and presses the positive button, idling
   * before so the dialog exists and after so its result is handled.
   */
  private static void enterPin(AppCompatActivity activity, String pin) {
    shadowOf(Looper.getMainLooper()).idle();
    Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager()
        .findFragmentByTag("PinDialogFragment")).getDialog();
    EditText input = (EditText) findEditText((ViewGroup) dialog.getWindow().getDecorView());
    input.setText(pin);
    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Depth-first search of the view tree; returns the first EditText met, or null when there is
   * none.
   */
  private static EditText findEditText(ViewGroup group) {
    for (int i = 0; i < group.getChildCount(); i++) {
      if (group.getChildAt(i) instanceof EditText) {
        return (EditText) group.getChildAt(i);
      }
      if (group.getChildAt(i) instanceof ViewGroup) {
        EditText found = findEditText((ViewGroup) group.getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
