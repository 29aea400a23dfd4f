package com.tornelia.icedroidplus.core.utility.listeners;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets through one click a second, so a double tap opens a screen once. */
public abstract class AbsClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL_MILLIS = 1000;
    private long lastClickTime = -MIN_CLICK_INTERVAL_MILLIS;

    protected boolean isSafeToHandleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL_MILLIS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
