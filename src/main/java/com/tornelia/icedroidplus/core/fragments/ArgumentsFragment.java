/*
 * Shows a screen as plain text: its class's simple name and then each argument as "key: value". It
 * builds a TextView instead of inflating a layout, but keeps the base order of loadFragment then
 * setIceDescriptions.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.TreeSet;

/** A screen in its plainest form: its name and what it was handed, one line each. */
public abstract class ArgumentsFragment extends BaseIceFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and view are set first because loadFragment casts view to TextView.
        this.context = requireContext();
        this.view = new TextView(this.context);
        loadFragment();
        setIceDescriptions();
        return this.view;
    }

    @Override
    public void loadFragment() {
        ((TextView) this.view).setText(describe(getClass().getSimpleName(), getArguments()));
    }

    @Override
    protected void setIceDescriptions() {
    }

    /**
     * Package-private so the dialog version can share it.
     */
    static String describe(String name, Bundle args) {
        StringBuilder text = new StringBuilder(name);
        // With null arguments the text is just the name.
        if (args != null) {
            // The TreeSet sorts the keys for a stable order; for FolioFragment with arguments b=2
            // and a=1 the text is "FolioFragment", "a: 1", "b: 2" on three lines.
            for (String key : new TreeSet<>(args.keySet())) {
                text.append('\n').append(key).append(": ").append(args.get(key));
            }
        }
        return text.toString();
    }
}
