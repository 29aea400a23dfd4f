package com.telrofen.welcome_sdk.commons.utils;

import com.telrofen.welcome_sdk.ScreenName;
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;
import com.telrofen.welcome_sdk.modules.Modules;
import com.telrofen.welcome_sdk.ui.BaseActivity;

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

    public static void sendTutorialShownEvent(IncodeWelcomeRepository repo, BaseActivity activity) {
        repo.sendEvent("tutorialShown", activity.getScreenName(), activity.getModule());
    }

    public static void sendContinueEvent(IncodeWelcomeRepository repo, BaseActivity activity) {
        repo.sendEvent("continue", activity.getScreenName(), activity.getModule());
    }
}
