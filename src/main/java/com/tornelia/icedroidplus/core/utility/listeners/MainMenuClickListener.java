/*
 * Turns a tap on a guest menu item into an action: a store or map activity, a request, video,
 * comment or post-card dialog, or a fragment swap on the host screen. onClick and onItemClick lead
 * into determineMenuAction, which logs and records the selection, then gates it behind a paywall
 * and a PIN dialog before matching menu.systemFunction, ignoring case, against a fixed list of
 * functions. Every screen it opens gets a Bundle from prepareArguments, so the deep link stack
 * travels with it. Fragment swaps go through the shared changeFragmentListener, and dialogs need
 * the context to be a FragmentActivity.
 */
package com.tornelia.icedroidplus.core.utility.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tornelia.android.widget.IceAlertDialog;
import com.tornelia.icedroidplus.core.activities.BrowserIceActivity;
import com.tornelia.icedroidplus.core.activities.MapIceActivity;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.enums.RequestType;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.fragments.BaseIceDialogFragment;
import com.tornelia.icedroidplus.core.fragments.BaseIceFragment;
import com.tornelia.icedroidplus.core.fragments.CommentCardDialogFragment;
import com.tornelia.icedroidplus.core.fragments.DailyEventsFragment;
import com.tornelia.icedroidplus.core.fragments.InfoFragment;
import com.tornelia.icedroidplus.core.fragments.MenuFragment;
import com.tornelia.icedroidplus.core.fragments.PayWallDialogFragment;
import com.tornelia.icedroidplus.core.fragments.PinDialogFragment;
import com.tornelia.icedroidplus.core.fragments.PostCardDialogFragment;
import com.tornelia.icedroidplus.core.fragments.RequestDialogFragment;
import com.tornelia.icedroidplus.core.fragments.VideoDialogFragment;
import com.tornelia.icedroidplus.core.global.utility.DeepLinkStack;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.mobilekey.MobileKeyFlowActivity;
import com.tornelia.icedroidplus.core.utility.ActivityAccess;
import com.tornelia.icedroidplus.core.utility.CustomLinkMovementMethod;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

/**
 * Serves two roles: as a View click listener bound to one menu at construction, and as an
 * IMenuClickListener whose onItemClick accepts any menu passed in.
 */
public class MainMenuClickListener extends AbsClickListener implements IMenuClickListener {
    public static final String TAG = "MainMenuClickListener";
    /**
     * Must be a FragmentActivity at runtime, because showDialog and showPayWall cast it to one;
     * the "Request Items" branch also casts it to Activity.
     */
    private final Context context;
    /**
     * Menu bound to this listener; only onClick reads it, while the other entry points use the
     * menu they are given.
     */
    private final GenericMenu menu;
    private Fragment fragment;
    /**
     * May be null; tabletNavigateFragmentMenu and tabletNavigateFragmentContent then do nothing,
     * but the calling branch still returns true.
     */
    private final BaseIceFragment.ChangeFragmentListener changeFragmentListener;
    /**
     * May be null; prepareArguments then starts every screen with an empty Bundle instead of the
     * serialized stack.
     */
    private final DeepLinkStack deepLinkStack;

    public MainMenuClickListener(Context context, BaseIceFragment.ChangeFragmentListener changeFragmentListener, GenericMenu menu, DeepLinkStack deepLinkStack) {
        this.context = context;
        this.changeFragmentListener = changeFragmentListener;
        this.menu = menu;
        this.deepLinkStack = deepLinkStack;
    }

    @Override
    public void onClick(View v) {
        onItemClick(this.menu);
    }

    @Override
    public boolean onItemClick(GenericMenu menu) {
        // When the inherited isSafeToHandleClick check fails, nothing is logged, recorded or
        // opened, and the click reports false.
        if (isSafeToHandleClick()) {
            return determineMenuAction(menu, false);
        }
        return false;
    }


    /**
     * Runs the same gate-then-dispatch flow as determineMenuAction, with these differences: "Links
     * Menu" also passes mainMenuId, several menu branches pass menuId, "Dining Store V2" takes
     * storeTypeId from menu.id, and it handles "DiningInfo", "Laundry/Valet" and "Request Items".
     * A submitted PIN re-enters this method, not determineMenuAction.
     */
    public boolean determineAllMenuAction(GenericMenu menu, boolean isPinSubmitted) {
        IceLogger.d(TAG, "clicked function: " + menu.systemFunction);
        // Recording happens before the paywall and PIN checks, so a blocked attempt is still
        // recorded.
        ActivityAccess.getInstance().recordActivity(GlobalSettings.getInstance().icsUrl, menu.title, menu.id, GuestUserInfo.getInstance().guestUserId);
        ActivityAccess.getInstance().onMenuSelected(menu);
        // The premium check comes before the PIN check, so a locked premium item shows the paywall
        // and never asks for a PIN.
        if (menu.isPremium && !GuestUserInfo.getInstance().isPremiumAllowed()) {
            showPayWall(menu);
            return false;
        }
        // The first pass asks for the PIN and returns false at once; the action runs only after
        // the dialog closes with a submitted PIN.
        if (!isPinSubmitted && menu.requiresPin()) {
            Bundle args =  new Bundle();
            args.putString("pin", menu.pin);
            PinDialogFragment dialogFragment = new PinDialogFragment();
            dialogFragment.setArguments(args);
            // On dismiss, the method runs again with isPinSubmitted true, which skips this branch.
            // The second pass logs and records the selection again, and it runs no action when the
            // dialog was dismissed without a submitted PIN.
            dialogFragment.setOnIceDialogDismissListener(() -> {
                if (dialogFragment.isPinSubmitted()) {
                    determineAllMenuAction(menu, true);
                }
            });
            showDialog(dialogFragment, "PinDialogFragment");
            return false;
        }

        // Checked before the tablet test, so "Mobile Key" is the only function that works when the
        // device is not a tablet. The match ignores case, so "mobile key" also matches.
        // systemFunction must be non-null here, since equalsIgnoreCase is called on it.
        if(menu.systemFunction.equalsIgnoreCase("Mobile Key")) { // mobile key
            MobileKeyFlowActivity.startMobileKeyFlowActivity(context, prepareArguments());
            return true;
        }

        // Every function below runs only on tablets; on other devices the method falls to the
        // final else and returns false.
        if (Utility.isTabletDevice(context)) {
            if (menu.systemFunction.equalsIgnoreCase("Link")) { // link
                CustomLinkMovementMethod linkMovementMethod = new CustomLinkMovementMethod(context);
                // Returns the result of handleUrl directly instead of the shared true at the end
                // of the method.
                return linkMovementMethod.handleUrl(menu.link);


            } else if (menu.systemFunction.equalsIgnoreCase("Links Menu")) { // links menu
                Bundle args = prepareArguments();
                args.putString("url", "WSPartners.asmx/getUserPartnerMenus");
                args.putString("systemFunction", menu.systemFunction);
                args.putString("menuId", menu.id);
                // Only this method sends mainMenuId, and only when linksMenuId is set, so the
                // fragment can tell a nested links menu from the top one.
                if (menu.linksMenuId != null) args.putString("mainMenuId", menu.linksMenuId);
                MenuFragment navigatedFragment = new MenuFragment();
                navigatedFragment.setArguments(args);

                // Menu-type fragments go through tabletNavigateFragmentMenu, which uses weight
                // 2.0f; content fragments use 3.0f.
                tabletNavigateFragmentMenu(navigatedFragment, menu.title, menu.imageXLarge);

            } else if (menu.systemFunction.equalsIgnoreCase("Hotel Information")) { // hotel information
                Bundle args = prepareArguments();
                args.putString("url", "WSGuestService.asmx/getHotelInfo");
                args.putString("name", menu.title);
                args.putString("cardImage", menu.imageXLarge);
                args.putBoolean("overrideAuthentication", menu.overrideAuthentication);
                InfoFragment navigatedFragment = new InfoFragment();
                navigatedFragment.setArguments(args);

                // A null display image is passed for hotel information, although the card image
                // still reaches the fragment through the "cardImage" argument.
                tabletNavigateFragmentContent(navigatedFragment, menu.title, null);

            } else if (menu.systemFunction.equalsIgnoreCase("Local Attractions")) { // local attractions
                Bundle args = prepareArguments();
                args.putString("url", "WSGuestService.asmx/getUserLAMenus");
                args.putString("systemFunction", menu.systemFunction);
                MenuFragment navigatedFragment = new MenuFragment();
                args.putString("menuId", menu.id);
                navigatedFragment.setArguments(args);

                // Here the header title is the function name, not menu.title as in the "Links
                // Menu" and "Dining" branches.
                tabletNavigateFragmentMenu(navigatedFragment, menu.systemFunction, menu.imageXLarge);

            } else if (menu.systemFunction.equalsIgnoreCase("Recreation")) { // recreation
                Bundle args = prepareArguments();
                args.putString("url", "WSGuestService.asmx/getUserRecreationMenus");
                args.putString("systemFunction", menu.systemFunction);
                MenuFragment navigatedFragment = new MenuFragment();
                args.putString("menuId", menu.id);
                navigatedFragment.setArguments(args);

                tabletNavigateFragmentMenu(navigatedFragment, menu.systemFunction, menu.imageXLarge);

            } else if (menu.systemFunction.equalsIgnoreCase("Transportation")) { // transportation
                Bundle args = prepareArguments();
                args.putString("url", "WSTransportationService.asmx/getUserTransportationMenus");
                args.putString("systemFunction", menu.systemFunction);
                args.putString("menuId", menu.id);
                MenuFragment navigatedFragment = new MenuFragment();
                navigatedFragment.setArguments(args);

                tabletNavigateFragmentMenu(navigatedFragment, menu.systemFunction, menu.imageXLarge);

            } else if (menu.systemFunction.equalsIgnoreCase("Housekeeping")) { // housekeeping
                Bundle args = prepareArguments();
                args.putString("url", "WSHouseKeeping.asmx/getUserTopMenus");
                args.putString("systemFunction", menu.systemFunction);
                args.putString("menuId", menu.id);
                MenuFragment navigatedFragment = new MenuFragment();
                navigatedFragment.setArguments(args);


                tabletNavigateFragmentMenu(navigatedFragment, menu.systemFunction, menu.imageXLarge);

            } else if (menu.systemFunction.equalsIgnoreCase("Dining")) { // dining
                Bundle args = prepareArguments();
                args.putString("url", "WSDiningService.asmx/GetDiningPage");
                args.putString("systemFunction", menu.systemFunction);
                args.putString("menuId", menu.id);
                MenuFragment navigatedFragment = new MenuFragment();
                navigatedFragment.setArguments(args);

                tabletNavigateFragmentMenu(navigatedFragment, menu.title, menu.imageXLarge);

            } else if (menu.systemFunction.equalsIgnoreCase("Dining Store V2")) { // dining
                // Starts StoreIceActivity with the deep link bundle plus store extras; in this
                // method storeTypeId is menu.id, while determineMenuAction sends menu.link.
                Intent intent = new Intent(context, StoreIceActivity.class);
                intent.putExtras(prepareArguments());
                intent.putExtra("title", menu.title);
                intent.putExtra("storeType", StoreType.DINING);
                intent.putExtra("storeTypeId", menu.id);
                intent.putExtra("overrideAuthentication", menu.overrideAuthentication);
                context.startActivity(intent);

            } else if (menu.systemFunction.equalsIgnoreCase("DiningInfo")) { // dining info
                // Only this method handles "DiningInfo". The "name" argument comes from menu.name,
                // not menu.title, and forDining is set to true.
                Bundle args = prepareArguments();
                args.putString("url", "WSDiningService.asmx/getRestaurantById");
                args.putString("name", menu.name);
                args.putString("sectionId", menu.id);
                args.putString("cardImage", menu.imageXLarge);
                args.putBoolean("forDining", true);
                args.putBoolean("overrideAuthentication", menu.overrideAuthentication);
                InfoFragment navigatedFragment = new InfoFragment();
                navigatedFragment.setArguments(args);

                tabletNavigateFragmentContent(navigatedFragment, menu.title, null);

            } else if (menu.systemFunction.equalsIgnoreCase("Map & Directions")) { // map and directions
                Intent intent = new Intent(context, MapIceActivity.class);
                context.startActivity(intent);

            } else if (menu.systemFunction.equalsIgnoreCase("Wake-up Call")) { // wake-up call
                // For example, a "wake-up call" item on a tablet matches here ignoring case and
                // opens a RequestDialogFragment whose "type" is
                // RequestType.WAKE_UP_CALL.getFunction().
                showRequest(RequestType.WAKE_UP_CALL, menu.systemFunction, menu.id, menu.imageXLarge, menu.overrideAuthentication);

            } else if (menu.systemFunction.equalsIgnoreCase("Valet Parking")) { // valet parking
                showRequest(RequestType.VALET_PARKING, menu.systemFunction, menu.id, menu.imageXLarge, menu.overrideAuthentication);

            } else if (menu.systemFunction.equalsIgnoreCase("Custom Valet")) { // custom valet
                showRequest(RequestType.CUSTOM_VALET, menu.systemFunction, menu.id, menu.imageXLarge, menu.overrideAuthentication);

            } else if (menu.systemFunction.equalsIgnoreCase("Concierge")) { // concierge
                showRequest(RequestType.CONCIERGE, menu.systemFunction, menu.id, menu.imageXLarge, menu.overrideAuthentication);

            } else if (menu.systemFunction.equalsIgnoreCase("Custom Concierge")) { // custom concierge
                showRequest(RequestType.CUSTOM_CONCIERGE, menu.systemFunction, menu.id, menu.imageXLarge, menu.overrideAuthentication);

            } else if (menu.systemFunction.equalsIgnoreCase("Custom Miscellaneous")) { // custom miscellaneous
                // The "Custom Miscellaneous" function maps to RequestType.MISCELLANEOUS; no custom
                // variant is used.
                showRequest(RequestType.MISCELLANEOUS, menu.systemFunction, menu.id, menu.imageXLarge, menu.overrideAuthentication);

            } else if (menu.systemFunction.equalsIgnoreCase("Video")) { // video
                // A null or empty video URL shows a one-button alert with texts from
                // IceDescriptions instead of the player; both paths still return true.
                if (!Utility.isStringNullOrEmpty(menu.video)) {
                    Bundle bundle = prepareArguments();
                    bundle.putString("url", menu.video);
                    VideoDialogFragment dialogFragment = new VideoDialogFragment();
                    dialogFragment.setArguments(bundle);
                    showDialog(dialogFragment, "VideoDialogFragment");
                } else {
                    IceAlertDialog iceAlertDialog = new IceAlertDialog(context);
                    iceAlertDialog.setMessage(IceDescriptions.get("video", "noSupportText"));
                    iceAlertDialog.setGrayButton(IceDescriptions.get("video", "confirmLabel"));
                    iceAlertDialog.setGrayButtonClickListener(v1 -> iceAlertDialog.dismiss());
                    iceAlertDialog.show();
                }

            } else if (menu.systemFunction.equalsIgnoreCase("Spa Services")) { // spa services
                Intent intent = new Intent(context, StoreIceActivity.class);
                intent.putExtras(prepareArguments());
                intent.putExtra("title", menu.title);
                intent.putExtra("storeType", StoreType.SPA);
                intent.putExtra("overrideAuthentication", menu.overrideAuthentication);
                context.startActivity(intent);

            } else if (menu.systemFunction.equalsIgnoreCase("Laundry/Valet")) { // laundry valet
                Intent intent = new Intent(context, StoreIceActivity.class);
                intent.putExtras(prepareArguments());
                intent.putExtra("title", menu.title);
                intent.putExtra("storeType", StoreType.LAUNDRY_VALET);
                intent.putExtra("overrideAuthentication", menu.overrideAuthentication);
                context.startActivity(intent);

            } else if (menu.systemFunction.equalsIgnoreCase("Request Items")) {
                Intent intent = new Intent(context, StoreIceActivity.class);
                intent.putExtras(prepareArguments());
                intent.putExtra("title", menu.title);
                intent.putExtra("storeType", StoreType.REQUEST_ITEM);
                intent.putExtra("overrideAuthentication", menu.overrideAuthentication);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            } else if (menu.systemFunction.equalsIgnoreCase("Store")) {
                Intent intent = new Intent(context, StoreIceActivity.class);
                intent.putExtras(prepareArguments());
                intent.putExtra("title", menu.title);
                intent.putExtra("storeType", StoreType.CUSTOM);
                intent.putExtra("menuId", menu.id);
                intent.putExtra("overrideAuthentication", menu.overrideAuthentication);
                context.startActivity(intent);

            } else if (menu.systemFunction.equalsIgnoreCase("Internet")) {
                // Opens the in-app browser on menu.link with the address bar shown; unlike the
                // store branches, no deep link bundle is attached.
                Intent intent = new Intent(context, BrowserIceActivity.class);
                intent.putExtra("url", menu.link);
                intent.putExtra("showAddressBar", true);
                context.startActivity(intent);

            } else if (menu.systemFunction.equalsIgnoreCase("Comment Card")) {
                Bundle args = prepareArguments();
                args.putString("cardImage", menu.imageXLarge);
                CommentCardDialogFragment dialogFragment = new CommentCardDialogFragment();
                dialogFragment.setArguments(args);
                showDialog(dialogFragment, "CommentCardDialogFragment");

            } else if (menu.systemFunction.equalsIgnoreCase("Daily Events")) {
                Bundle args = prepareArguments();
                DailyEventsFragment navigatedFragment = new DailyEventsFragment();
                navigatedFragment.setArguments(args);

                tabletNavigateFragmentContent(navigatedFragment, menu.title, menu.imageXLarge);

            } else if (menu.systemFunction.equalsIgnoreCase("Post Card")) {
                Bundle args = prepareArguments();
                args.putString("id", menu.id);
                PostCardDialogFragment dialogFragment = new PostCardDialogFragment();
                dialogFragment.setArguments(args);
                showDialog(dialogFragment, "PostCardDialogFragment");
            } else {
                // An unknown function on a tablet is logged and returns false, so callers can tell
                // it was not handled.
                IceLogger.d(TAG, menu.title + " is not supported in this version.");
                return false;
            }

        } else {

            return false;
        }
        // Every handled branch except "Link" ends here and returns true, even when navigation was
        // skipped because changeFragmentListener is null.
        return true;
    }

    @Override
    public boolean determineMenuAction(GenericMenu menu, boolean isPinSubmitted) {
        IceLogger.d(TAG, "clicked function: " + menu.systemFunction);
        ActivityAccess.getInstance().recordActivity(GlobalSettings.getInstance().icsUrl, menu.title, menu.id, GuestUserInfo.getInstance().guestUserId);
        ActivityAccess.getInstance().onMenuSelected(menu);

        if (menu.isPremium && !GuestUserInfo.getInstance().isPremiumAllowed()) {
            showPayWall(menu);
            return false;
        }
        if (!isPinSubmitted && menu.requiresPin()) {
            Bundle args =  new Bundle();
            args.putString("pin", menu.pin);
            PinDialogFragment dialogFragment = new PinDialogFragment();
            dialogFragment.setArguments(args);
            dialogFragment.setOnIceDialogDismissListener(() -> {
                if (dialogFragment.isPinSubmitted()) {
                    // Re-enters with isPinSubmitted true so the PIN branch is skipped and the
                    // selected action runs, after logging and recording the selection again.
                    determineMenuAction(menu, true);
                }
            });
            showDialog(dialogFragment, "PinDialogFragment");
            return false;
        }

        if(menu.systemFunction.equalsIgnoreCase("Mobile Key")) { // mobile key
            MobileKeyFlowActivity.startMobileKeyFlowActivity(context, prepareArguments());
            return true;
        }

        // On anything other than a tablet, all functions except "Mobile Key" fall to the final
        // else and return false.
        if (Utility.isTabletDevice(context)) {
            if (menu.systemFunction.equalsIgnoreCase("Link")) { // link
                CustomLinkMovementMethod linkMovementMethod = new CustomLinkMovementMethod(context);
                return linkMovementMethod.handleUrl(menu.link);


            } else if (menu.systemFunction.equalsIgnoreCase("Links Menu")) { // links menu
                Bundle args = prepareArguments();
                args.putString("url", "WSPartners.asmx/getUserPartnerMenus");
                args.putString("systemFunction", menu.systemFunction);
                args.putString("menuId", menu.id);
                MenuFragment navigatedFragment = new MenuFragment();
                navigatedFragment.setArguments(args);

                tabletNavigateFragmentMenu(navigatedFragment, menu.title, menu.imageXLarge);

            } else if (menu.systemFunction.equalsIgnoreCase("Hotel Information")) { // hotel information
                Bundle args = prepareArguments();
                args.putString("url", "WSGuestService.asmx/getHotelInfo");
                args.putString("name", menu.title);
                args.putString("cardImage", menu.imageXLarge);
                args.putBoolean("overrideAuthentication", menu.overrideAuthentication);
                InfoFragment navigatedFragment = new InfoFragment();
                navigatedFragment.setArguments(args);

                tabletNavigateFragmentContent(navigatedFragment, menu.title, null);

            } else if (menu.systemFunction.equalsIgnoreCase("Local Attractions")) { // local attractions
                Bundle args = prepareArguments();
                // In this method the local-attractions and recreation fragments get no menuId
                // argument, and their header uses menu.title.
                args.putString("url", "WSGuestService.asmx/getUserLAMenus");
                args.putString("systemFunction", menu.systemFunction);
                MenuFragment navigatedFragment = new MenuFragment();
                navigatedFragment.setArguments(args);

                tabletNavigateFragmentMenu(navigatedFragment, menu.title, menu.imageXLarge);

            } else if (menu.systemFunction.equalsIgnoreCase("Recreation")) { // recreation
                Bundle args = prepareArguments();
                args.putString("url", "WSGuestService.asmx/getUserRecreationMenus");
                args.putString("systemFunction", menu.systemFunction);
                MenuFragment navigatedFragment = new MenuFragment();
                navigatedFragment.setArguments(args);

                tabletNavigateFragmentMenu(navigatedFragment, menu.title, menu.imageXLarge);

            } else if (menu.systemFunction.equalsIgnoreCase("Transportation")) { // transportation
                Bundle args = prepareArguments();
                args.putString("url", "WSTransportationService.asmx/getUserTransportationMenus");
                args.putString("systemFunction", menu.systemFunction);
                args.putString("menuId", menu.id);
                MenuFragment navigatedFragment = new MenuFragment();
                navigatedFragment.setArguments(args);

                tabletNavigateFragmentMenu(navigatedFragment, menu.title, menu.imageXLarge);

            } else if (menu.systemFunction.equalsIgnoreCase("Housekeeping")) { // housekeeping
                Bundle args = prepareArguments();
                args.putString("url", "WSHouseKeeping.asmx/getUserTopMenus");
                args.putString("systemFunction", menu.systemFunction);
                args.putString("menuId", menu.id);
                MenuFragment navigatedFragment = new MenuFragment();
                navigatedFragment.setArguments(args);


                // Housekeeping is the one menu branch here that titles the header with the
                // function name instead of menu.title.
                tabletNavigateFragmentMenu(navigatedFragment, menu.systemFunction, menu.imageXLarge);

            } else if (menu.systemFunction.equalsIgnoreCase("Dining")) { // dining
                Bundle args = prepareArguments();
                args.putString("url", "WSDiningService.asmx/GetDiningPage");
                args.putString("systemFunction", menu.systemFunction);
                MenuFragment navigatedFragment = new MenuFragment();
                navigatedFragment.setArguments(args);

                tabletNavigateFragmentMenu(navigatedFragment, menu.title, menu.imageXLarge);

            } else if (menu.systemFunction.equalsIgnoreCase("Dining Store V2")) { // dining store
                Intent intent = new Intent(context, StoreIceActivity.class);
                intent.putExtras(prepareArguments());
                intent.putExtra("title", menu.title);
                intent.putExtra("storeType", StoreType.DINING);
                // storeTypeId comes from menu.link here, while determineAllMenuAction sends
                // menu.id.
                intent.putExtra("storeTypeId", menu.link);
                intent.putExtra("overrideAuthentication", menu.overrideAuthentication);
                context.startActivity(intent);

            } else if (menu.systemFunction.equalsIgnoreCase("Map & Directions")) { // map and directions
                Intent intent = new Intent(context, MapIceActivity.class);
                context.startActivity(intent);

            } else if (menu.systemFunction.equalsIgnoreCase("Wake-up Call")) { // wake-up call
                showRequest(RequestType.WAKE_UP_CALL, menu.systemFunction, menu.id, menu.imageXLarge, menu.overrideAuthentication);

            } else if (menu.systemFunction.equalsIgnoreCase("Valet Parking")) { // valet parking
                showRequest(RequestType.VALET_PARKING, menu.systemFunction, menu.id, menu.imageXLarge, menu.overrideAuthentication);

            } else if (menu.systemFunction.equalsIgnoreCase("Custom Valet")) { // custom valet
                showRequest(RequestType.CUSTOM_VALET, menu.systemFunction, menu.id, menu.imageXLarge, menu.overrideAuthentication);

            } else if (menu.systemFunction.equalsIgnoreCase("Concierge")) { // concierge
                showRequest(RequestType.CONCIERGE, menu.systemFunction, menu.id, menu.imageXLarge, menu.overrideAuthentication);

            } else if (menu.systemFunction.equalsIgnoreCase("Custom Concierge")) { // custom concierge
                showRequest(RequestType.CUSTOM_CONCIERGE, menu.systemFunction, menu.id, menu.imageXLarge, menu.overrideAuthentication);

            } else if (menu.systemFunction.equalsIgnoreCase("Custom Miscellaneous")) {
                showRequest(RequestType.MISCELLANEOUS, menu.systemFunction, menu.id, menu.imageXLarge, menu.overrideAuthentication);

            } else if (menu.systemFunction.equalsIgnoreCase("Video")) {
                // Same empty check as the other method: no URL shows the alert, and the method
                // still returns true.
                if (!Utility.isStringNullOrEmpty(menu.video)) {
                    Bundle bundle = prepareArguments();
                    bundle.putString("url", menu.video);
                    VideoDialogFragment dialogFragment = new VideoDialogFragment();
                    dialogFragment.setArguments(bundle);
                    showDialog(dialogFragment, "VideoDialogFragment");
                } else {
                    IceAlertDialog iceAlertDialog = new IceAlertDialog(context);
                    iceAlertDialog.setMessage(IceDescriptions.get("video", "noSupportText"));
                    iceAlertDialog.setGrayButton(IceDescriptions.get("video", "confirmLabel"));
                    iceAlertDialog.setGrayButtonClickListener(v1 -> iceAlertDialog.dismiss());
                    iceAlertDialog.show();
                }

            } else if (menu.systemFunction.equalsIgnoreCase("Spa Services")) { // spa services
                Intent intent = new Intent(context, StoreIceActivity.class);
                intent.putExtras(prepareArguments());
                intent.putExtra("title", menu.title);
                intent.putExtra("storeType", StoreType.SPA);
                intent.putExtra("overrideAuthentication", menu.overrideAuthentication);
                context.startActivity(intent);

            } else if (menu.systemFunction.equalsIgnoreCase("Store")) {
                Intent intent = new Intent(context, StoreIceActivity.class);
                intent.putExtras(prepareArguments());
                intent.putExtra("title", menu.title);
                intent.putExtra("storeType", StoreType.CUSTOM);
                intent.putExtra("menuId", menu.id);
                intent.putExtra("overrideAuthentication", menu.overrideAuthentication);
                context.startActivity(intent);

            } else if (menu.systemFunction.equalsIgnoreCase("Internet")) {
                Intent intent = new Intent(context, BrowserIceActivity.class);
                intent.putExtra("url", menu.link);
                intent.putExtra("showAddressBar", true);
                context.startActivity(intent);

            } else if (menu.systemFunction.equalsIgnoreCase("Comment Card")) {
                Bundle bundle = prepareArguments();
                bundle.putString("cardImage", menu.imageXLarge);
                CommentCardDialogFragment dialogFragment = new CommentCardDialogFragment();
                dialogFragment.setArguments(bundle);
                showDialog(dialogFragment, "CommentCardDialogFragment");

            } else if (menu.systemFunction.equalsIgnoreCase("Daily Events")) {
                Bundle args = prepareArguments();
                DailyEventsFragment navigatedFragment = new DailyEventsFragment();
                navigatedFragment.setArguments(args);

                tabletNavigateFragmentContent(navigatedFragment, menu.title, menu.imageXLarge);

            } else if (menu.systemFunction.equalsIgnoreCase("Post Card")) {
                Bundle args = prepareArguments();
                args.putString("id", menu.id);
                PostCardDialogFragment dialogFragment = new PostCardDialogFragment();
                dialogFragment.setArguments(args);
                showDialog(dialogFragment, "PostCardDialogFragment");
            } else {
                // Unmatched functions, such as "Laundry/Valet" or "DiningInfo" in this method, are
                // logged and return false.
                IceLogger.d(TAG, menu.title + " is not supported in this version.");
                return false;
            }
        } else {
            // The non-tablet result; only "Mobile Key", checked earlier, returns true on such
            // devices.
            return false;
        }
        return true;
    }

    /**
     * Shows a menu-level fragment on the host with weight 2.0f and wires the new fragment so that
     * its own navigation reaches the same host listener.
     */
    private void tabletNavigateFragmentMenu(BaseIceFragment menuFragment, String fragmentTitle, String displayImage) {
        if (changeFragmentListener != null) {
            // Deeper navigation from inside the new fragment is forwarded unchanged, weight
            // included, to this listener's changeFragmentListener, so every level of nesting lands
            // on the same host.
            menuFragment.setChangeFragmentListener((newFragment, newFragmentTitle, newDisplayImage, weight) -> {
                if (changeFragmentListener != null) {
                    changeFragmentListener.changeFragment(newFragment, newFragmentTitle, newDisplayImage, weight);
                }
            });
            // Weight 2.0f marks menu fragments; tabletNavigateFragmentContent passes 3.0f for
            // content fragments to the same changeFragment call.
            changeFragmentListener.changeFragment(menuFragment, fragmentTitle, displayImage, 2.0f);
        }
    }

    /**
     * Same wiring as tabletNavigateFragmentMenu, but passes weight 3.0f for detail content such as
     * hotel info, dining info or daily events.
     */
    private void tabletNavigateFragmentContent(BaseIceFragment contentFragment, String fragmentTitle, String displayImage) {
        if (changeFragmentListener != null) {
            contentFragment.setChangeFragmentListener((newFragment, newFragmentTitle, newDisplayImage, weight) -> {
                if (changeFragmentListener != null) {
                    changeFragmentListener.changeFragment(newFragment, newFragmentTitle, newDisplayImage, weight);
                }
            });
            changeFragmentListener.changeFragment(contentFragment, fragmentTitle, displayImage, 3.0f);
        }
    }

    /**
     * Builds the arguments for RequestDialogFragment on top of the deep link bundle and shows it
     * under the tag "RequestDialogFragment".
     */
    private void showRequest(RequestType type, String systemFunction, String menuId, String cardImage, boolean overrideAuthentication) {
        Bundle args = prepareArguments();
        // The dialog's "type" is the enum's function string, while "systemFunction" keeps the
        // menu's raw text; for a wake-up call, type is WAKE_UP_CALL.getFunction() and
        // systemFunction is the menu text as received.
        args.putString("type", type.getFunction());
        args.putString("systemFunction", systemFunction);
        args.putString("menuId", menuId);
        args.putString("cardImage", cardImage);
        args.putBoolean("overrideAuthentication", overrideAuthentication);
        RequestDialogFragment dialogFragment = new RequestDialogFragment();
        dialogFragment.setArguments(args);
        showDialog(dialogFragment, "RequestDialogFragment");
    }

    /**
     * Same dialog and arguments as showRequest, except that "type" is the raw systemFunction
     * string instead of a RequestType's function string.
     */
    private void showDialogWithoutRequest(String systemFunction, String menuId, String cardImage, boolean overrideAuthentication) {
        Bundle args = prepareArguments();
        args.putString("type", systemFunction);
        args.putString("systemFunction", systemFunction);
        args.putString("menuId", menuId);
        args.putString("cardImage", cardImage);
        args.putBoolean("overrideAuthentication", overrideAuthentication);
        RequestDialogFragment dialogFragment = new RequestDialogFragment();
        dialogFragment.setArguments(args);
        showDialog(dialogFragment, "RequestDialogFragment");
    }

    /**
     * Requires the context to be a FragmentActivity; any other Context makes this cast throw
     * ClassCastException before the dialog is shown.
     */
    private void showDialog(BaseIceDialogFragment dialogFragment, String tag) {
        dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), tag);
    }

    /**
     * Shows the paywall for a premium menu the guest may not open; the whole menu goes in as a
     * Parcelable, without the deep link stack.
     */
    private void showPayWall(GenericMenu menu) {
        Bundle args = new Bundle();
        args.putParcelable("menu", menu);
        PayWallDialogFragment dialogFragment = new PayWallDialogFragment();
        dialogFragment.setArguments(args);
        // Registers this listener with the paywall dialog so that the dialog can hand menu actions
        // back to it.
        dialogFragment.setMenuListener(this);
        dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "PayWallDialogFragment");
    }

    /**
     * Starting point for every argument Bundle; callers add their own keys on top of the returned
     * Bundle.
     */
    private Bundle prepareArguments() {
        // serialize to furthermore pass the deep link stack
        if (deepLinkStack == null) {
            return new Bundle();
        }
        // When a stack exists, its serialized form is the base Bundle, so every opened screen
        // receives the deep link state alongside its own arguments.
        return deepLinkStack.serialize();
    }
}
