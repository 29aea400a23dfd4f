/*
 * Builds the event names for screen, tutorial, continue and video selfie events and passes each to
 * the repository's sendEvent, which posts it in the background. Screen opened, screen closed,
 * tutorial and continue events take their screen and module from the caller. The others name the
 * repository's current screen, which a screenOpened event sets.
 */
package com.telrofen.welcome_sdk.commons.utils;

import android.text.TextUtils;

import com.telrofen.welcome_sdk.ScreenName;
import com.telrofen.welcome_sdk.data.Event;
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;
import com.telrofen.welcome_sdk.modules.Modules;
import com.telrofen.welcome_sdk.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/** Screen events sent to the back-end; a failed send is logged and does not stop the screen. */
public final class EventUtils {
    private EventUtils() {
    }

    public static void sendScreenOpened(IncodeWelcomeRepository repo, ScreenName screenName, Modules module) {
        repo.sendEvent("screenOpened", screenName, module);
    }

    public static void sendScreenClosed(IncodeWelcomeRepository repo, ScreenName screenName, Modules module) {
        repo.sendEvent("screenClosed", screenName, module);
    }

    public static void sendVideoSelfieQuestionAnsweredEvent(IncodeWelcomeRepository repo, int questionsAnswered) {
        // The count becomes part of the event name, e.g. 3 gives questionAnswered:3.
        repo.sendEvent("questionAnswered:" + questionsAnswered, repo.getCurrentScreenName(), Modules.VIDEO_ONBOARDING);
    }

    public static void sendEvent(IncodeWelcomeRepository repo, Event event, Modules module, HashMap<String, Object> fields) {
        // The fields map is appended in its toString form: the enum constant's name followed by
        // {key=value, ...}.
        repo.sendEvent(event.name() + fields, repo.getCurrentScreenName(), module);
    }

    public static void sendVideoSelfieProcessingEvent(IncodeWelcomeRepository repo, Event event, Modules module,
                                                      ArrayList<String> states) {
        // The states are joined with commas after a colon, e.g. states a and b give the enum name
        // followed by :a,b.
        repo.sendEvent(event.name() + ":" + TextUtils.join(",", states), repo.getCurrentScreenName(), module);
    }

    /** The event name of a face state worth reporting, or null. */
    public static String faceProcessingStateToEvent(FaceProcessingUtils.FaceProcessingState state) {
        // NOT_READY yields null; any other state gives face plus its name, e.g. FACE_DETECTED
        // becomes faceFACE_DETECTED.
        return state == FaceProcessingUtils.FaceProcessingState.NOT_READY ? null : "face" + state.name();
    }

    public static void sendTutorialShownEvent(IncodeWelcomeRepository repo, BaseActivity activity) {
        repo.sendEvent("tutorialShown", activity.getScreenName(), activity.getModule());
    }

    public static void sendContinueEvent(IncodeWelcomeRepository repo, BaseActivity activity) {
        repo.sendEvent("continue", activity.getScreenName(), activity.getModule());
    }
}
