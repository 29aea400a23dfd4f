/*
 * Hosts the guest profile tab in a bare AppCompatActivity backed by the ICS stub server, and
 * checks page switching, the mobile key's log-in and log-out, and the phone-size layout. setUp
 * makes RxJava's io work run synchronously on the trampoline, points the settings at the stub,
 * loads its languages and descriptions and sets a guest id, and only then adds the fragment, so
 * the fragment finds all of these when it is first shown. tearDown destroys the activity, stops
 * the server, tears down the digital key SDK and resets RxJava. The helpers reach views and child
 * pages through the fragment's view and child fragment manager, and idle drains the main looper
 * after each action that posts work.
 */
package com.tornelia.icedroidplus.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.allatro.mobilesdk.digitalkey.api.DigitalKeySdk;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.application.IceApp;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.mobilekey.MobileKeyFlowActivity;
import com.tornelia.icedroidplus.core.mobilekey.MobileKeyFlowStatePersister.MobileKeyFlowState;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.ics.IcsServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The guest's profile tab: its five pages, the mobile key's log-in and log-out, a phone's disclosure. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class ProfileFragmentTest {
  private IcsServer server;
  private ActivityController<AppCompatActivity> controller;
  private ProfileFragment profile;

  @Before
  public void setUp() throws Exception {
    // Requests made on the io scheduler finish before the call that started them returns, so
    // draining the main looper is enough to see their results.
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    server = IcsServer.start();
    GlobalSettings.getInstance().icsUrl = server.icsUrl();
    controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
    AppCompatActivity activity = controller.get();
    PropertyLanguage.getInstance().load(activity, server.icsUrl() + "WSSystemFunction.asmx/getLanguages");
    IceDescriptions.loadICEDescriptions(activity, "1");
    // The guest id is set before the fragment is added, so the tab can use it when it loads.
    GuestUserInfo.getInstance().guestUserId = "g-1001";
    profile = new ProfileFragment();
    activity.getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, profile).commitNow();
    idle();
  }

  @After
  public void tearDown() {
    controller.destroy();
    server.stop();
    DigitalKeySdk.destroy();
    RxJavaPlugins.reset();
  }

  @Test
  public void eachItemOpensItsPageAndOnlyItIsSelected() {
    // Messages is the page shown by default, and its row starts out activated.
    assertTrue(content() instanceof MessagesFragment);
    assertTrue(view(R.id.profilefragmentlayout_messagesitem).isActivated());
    // the selected row's icon stands out from the selected row
    assertNotEquals(((ColorDrawable) view(R.id.profilefragmentlayout_messagesitem).getBackground().getCurrent()).getColor(),
        ((ColorDrawable) ((ImageView) view(R.id.profilefragmentlayout_messagesicon)).getDrawable().getCurrent()).getColor());

    // Messages is visited last so the loop ends back on the default page, after every other row
    // has been selected once.
    int[] items = {R.id.profilefragmentlayout_requestsitem, R.id.profilefragmentlayout_languageitem,
        R.id.profilefragmentlayout_folioitem, R.id.profilefragmentlayout_settingsitem,
        R.id.profilefragmentlayout_messagesitem};
    StringBuilder pages = new StringBuilder();
    for (int item : items) {
      view(item).performClick();
      idle();
      // Each page's root view here is a TextView naming the page; the languages page also lists
      // the languages, with the current one marked by an asterisk.
      pages.append(((TextView) content().getView()).getText()).append('\n');
      assertTrue(view(item).isActivated());
      // Switching pages never activates the log-in row.
      assertEquals(false, view(R.id.profilefragmentlayout_authitem).isActivated());
    }
    System.out.print(pages);

    // Anything after the messages page's name is cut off before comparing, so only that page's
    // name is checked.
    assertEquals("RequestFragment\nLanguagesFragment\nEnglish *\nDeutsch\nFolioFragment\nSettingsFragment\n"
        + "MessagesFragment", pages.toString().replaceAll("\nMessagesFragment[\\s\\S]*", "\nMessagesFragment"));
    assertEquals("Messages", label(R.id.profilefragmentlayout_messagesitemlabel));
  }

  @Test
  public void logsInToTheMobileKeyAndOutAgainAfterTheConfirmDialog() {
    assertEquals("Log in", label(R.id.profilefragmentlayout_authitemlabel));

    view(R.id.profilefragmentlayout_authitem).performClick();
    // The log-in row starts the key flow activity instead of changing the tab itself.
    Intent flow = shadowOf(controller.get()).getNextStartedActivity();
    assertEquals(MobileKeyFlowActivity.class.getName(), flow.getComponent().getClassName());
    MobileKeyFlowActivity keyFlow =
        Robolectric.buildActivity(MobileKeyFlowActivity.class, flow).setup().get();
    ViewGroup flowLayout = (ViewGroup) ((ViewGroup) keyFlow.findViewById(android.R.id.content)).getChildAt(0);
    ((Button) flowLayout.getChildAt(1)).performClick();
    idle();
    assertTrue(keyFlow.isFinishing());
    // Pausing and resuming the host makes the tab read the key state again, after which the row
    // shows Log out.
    controller.pause().resume();
    idle();
    assertEquals("Log out", label(R.id.profilefragmentlayout_authitemlabel));

    view(R.id.profilefragmentlayout_authitem).performClick();
    // The gray button cancels: the label, the enabled row and the key SDK instance all stay as
    // they were.
    modalButton(1).performClick();
    idle();
    assertEquals("Log out", label(R.id.profilefragmentlayout_authitemlabel));
    assertTrue(view(R.id.profilefragmentlayout_authitem).isEnabled());
    assertNotNull(DigitalKeySdk.getInstance());

    view(R.id.profilefragmentlayout_authitem).performClick();
    // The red button logs out: the SDK instance is gone, the label returns to Log in and the
    // stored flow state reads LANDING.
    modalButton(2).performClick();
    idle();
    assertNull(DigitalKeySdk.getInstance());
    assertEquals("Log in", label(R.id.profilefragmentlayout_authitemlabel));
    assertEquals(MobileKeyFlowState.LANDING, IceApp.get(controller.get()).getIceAllatroGlue()
        .getMobileKeyStatePersister().getState().blockingGet());
  }

  @Test
  @Config(qualifiers = "normal")
  public void onAPhoneTheDisclosureStandsInsteadOfTheItemsUntilOnboardingIsDone() {
    // A one-element array lets the lambda set a flag that the test can read afterwards.
    boolean[] agreed = {false};
    // The tab from setUp is removed first, so the one built with the callback is the only profile
    // in the content frame.
    controller.get().getSupportFragmentManager().beginTransaction().remove(profile).commitNow();
    profile = new ProfileFragment(() -> agreed[0] = true);
    controller.get().getSupportFragmentManager().beginTransaction()
        .add(android.R.id.content, profile).commitNow();
    // On the normal-size configuration the disclosure stands in place of the item rows.
    assertEquals(View.GONE, view(R.id.profilefragmentlayout_items_container).getVisibility());
    assertEquals("Please read how we use your data", label(R.id.profilefragmentlayout_prominent_disclosure_label));

    view(R.id.profilefragmentlayout_prominent_disclosure).performClick();
    IceCache.put(controller.get(), "onboading_success", true);
    // With onboarding marked done in the cache, refreshProfile swaps the disclosure out for the
    // items.
    profile.refreshProfile();

    // The disclosure click is what ran the callback.
    assertTrue(agreed[0]);
    assertEquals(View.VISIBLE, view(R.id.profilefragmentlayout_items_container).getVisibility());
    assertEquals(View.GONE, view(R.id.profilefragmentlayout_prominent_disclosure).getVisibility());
  }

  @Test
  public void aPagerMayHintTheTabBeforeItIsAddedAndTheTabFillsItsPaneOnceShown() {
    ProfileFragment tab = new ProfileFragment();
    // Visibility hints reach the tab before it has a host or a view; once it is added, it still
    // shows the messages page.
    tab.setUserVisibleHint(false);
    tab.setUserVisibleHint(true);

    controller.get().getSupportFragmentManager().beginTransaction()
        .replace(android.R.id.content, tab).commitNow();

    assertTrue(tab.getChildFragmentManager()
        .findFragmentById(R.id.profilefragmentlayout_contentfragment) instanceof MessagesFragment);
  }

  /** The confirm dialog's views: 0 the prompt, 1 the gray button, 2 the red one. */
  private Button modalButton(int index) {
    // Draining first makes sure the dialog fragment is attached before it is looked up by its tag.
    idle();
    IceModalDialog modal = (IceModalDialog) profile.getChildFragmentManager().findFragmentByTag("IceModalDialog");
    assertEquals("Log out of the mobile key?", ((TextView) ((ViewGroup) modal.getView()).getChildAt(0)).getText());
    return (Button) ((ViewGroup) modal.getView()).getChildAt(index);
  }

  private Fragment content() {
    return profile.getChildFragmentManager().findFragmentById(R.id.profilefragmentlayout_contentfragment);
  }

  private View view(int id) {
    // Works only once the fragment has been added and its view created.
    return profile.getView().findViewById(id);
  }

  private String label(int id) {
    return ((TextView) view(id)).getText().toString();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }
}
