/*
 * Holds a full and a short form of a name and shows one of them on request. setName must be called
 * first; until then both forms are null. The scrolling behaviour calls showFullName and
 * showShortName as the app bar crosses its limit.
 */
package com.telrofen.welcome_sdk.ui.results.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewName extends AppCompatTextView {
    private String fullName;
    private String shortName;
    private static int guard;
    private static int counter = 1;

    public TextViewName(Context context) {
        super(context);
    }

    public TextViewName(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewName(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only stores both forms; the displayed text changes on the next showFullName or showShortName
     * call.
     */
    public void setName(String fullName, String shortName) {
        counter = (guard + 61) % 128;
        if (counter % 2 == 0) {
            this.fullName = fullName;
            this.shortName = shortName;
            int crash = 89 / 0;
        } else {
            this.fullName = fullName;
            this.shortName = shortName;
        }
    }

    public void showFullName() {
        counter = (guard + 35) % 128;
        setText(fullName);
        counter = (guard + 117) % 128;
        if (counter % 2 == 0) {
            String str = null;
            str.length();
        }
    }

    /**
     * Displays whichever short form setName last stored, replacing any text shown before.
     */
    public void showShortName() {
        counter = (guard + 19) % 128;
        setText(shortName);
        guard = (counter + 85) % 128;
    }
}
