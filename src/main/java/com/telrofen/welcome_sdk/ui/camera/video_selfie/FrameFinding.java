package com.telrofen.welcome_sdk.ui.camera.video_selfie;

import android.graphics.Rect;

/** What a scan step found in a frame: the state, and the data to process (with its region) when there is any. */
public class FrameFinding<A, B> {
    public final A data;
    public final Rect region;
    public final B state;

    private FrameFinding(A data, Rect region, B state) {
        this.data = data;
        this.region = region;
        this.state = state;
    }

    public static <A, B> FrameFinding<A, B> empty(B state) {
        return new FrameFinding<>(null, null, state);
    }

    public static <A, B> FrameFinding<A, B> from(A data, Rect region, B state) {
        return new FrameFinding<>(data, region, state);
    }
}
