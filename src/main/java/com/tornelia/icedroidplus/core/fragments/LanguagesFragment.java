/*
 * Lists the hotel's languages in a text view under the class name, one per line, and stars the
 * language that getLanguageId reports as current.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.widget.TextView;

import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;

/** The hotel's languages, the guest's own marked with a star. */
public class LanguagesFragment extends ArgumentsFragment {
    @Override
    public void loadFragment() {
        PropertyLanguage languages = PropertyLanguage.getInstance();
        String chosen = languages.getLanguageId(context);
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        for (PropertyLanguage language : languages.getLanguages()) {
            // When the chosen id is null, because nothing is cached and no languages are loaded,
            // no line gets a star.
            text.append('\n').append(language.mName).append(language.mId.equals(chosen) ? " *" : "");
        }
        ((TextView) this.view).setText(text);
    }
}
