package com.tornelia.icedroidplus.core.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/** A dialog in its plainest form: its name and what it was handed. */
public abstract class ArgumentsDialogFragment extends BaseIceDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
            .setMessage(ArgumentsFragment.describe(getClass().getSimpleName(), getArguments()))
            .setPositiveButton(android.R.string.ok, null)
            .create();
    }
}
