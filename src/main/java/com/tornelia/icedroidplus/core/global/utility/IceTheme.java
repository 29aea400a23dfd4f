/*
 * Builds state-list drawables and a text colour list in code. Each icon selector has a fixed
 * colour and turns white when activated or pressed. The row selector is transparent and turns dark
 * blue. The text goes from dark grey to white in the same two states.
 */
package com.tornelia.icedroidplus.core.global.utility;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * The hotel's colours for the profile's icons, rows and labels. Each icon is a solid placeholder
 * of its own colour; a selected (activated) or pressed row turns dark blue, its label and icon white.
 */
public class IceTheme {
    /**
     * The colour of a profile row when it is activated or pressed.
     */
    private static final int SELECTED = Color.rgb(0x1f, 0x3a, 0x93);

    public Drawable iconMessagesSelector(Context context) {
        return selector(Color.rgb(0x2e, 0x7d, 0x32));
    }

    public Drawable iconRequestselector(Context context) {
        return selector(Color.rgb(0xef, 0x6c, 0x00));
    }

    public Drawable iconLanguageSelector(Context context) {
        return selector(Color.rgb(0x00, 0x83, 0x8f));
    }

    public Drawable iconFolioSelector(Context context) {
        return selector(Color.rgb(0x6a, 0x1b, 0x9a));
    }

    public Drawable iconSettingsSelector(Context context) {
        return selector(Color.rgb(0x61, 0x61, 0x61));
    }

    public Drawable iconProfileSelector(Context context) {
        return selector(Color.rgb(0xc6, 0x28, 0x28));
    }

    public Drawable profileItemSelector(Context context) {
        return selector(Color.TRANSPARENT, SELECTED);
    }

    public ColorStateList profileTextSelector(Context context) {
        return new ColorStateList(
            new int[][] {{android.R.attr.state_activated}, {android.R.attr.state_pressed}, {}},
            new int[] {Color.WHITE, Color.WHITE, Color.rgb(0x21, 0x21, 0x21)});
    }

    private static Drawable selector(int color) {
        return selector(color, Color.WHITE);
    }

    private static Drawable selector(int color, int selected) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters: the empty state set matches everything, so it is added last, or it would
        // hide the activated and pressed states.
        drawable.addState(new int[] {android.R.attr.state_activated}, new ColorDrawable(selected));
        drawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(selected));
        drawable.addState(new int[0], new ColorDrawable(color));
        return drawable;
    }
}
