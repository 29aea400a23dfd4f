/*
 * Shows a numeric, masked input field and, when OK is pressed, compares the typed digits with the
 * "pin" argument, keeping the outcome in pinSubmitted.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

/** Asks for the entry's PIN; isPinSubmitted tells, once it is gone, whether the right one came. */
public class PinDialogFragment extends BaseIceDialogFragment {
    /**
     * Stays false after cancel or dismissal, or when the typed digits differ.
     */
    private boolean pinSubmitted;

    public boolean isPinSubmitted() {
        return pinSubmitted;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText pinInput = new EditText(requireContext());
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        String pin = requireArguments().getString("pin");
        // With no "pin" argument, equals(null) is false, so no input can set the flag.
        return new AlertDialog.Builder(requireContext())
            .setView(pinInput)
            .setPositiveButton(android.R.string.ok,
                (dialog, which) -> pinSubmitted = pinInput.getText().toString().equals(pin))
            .setNegativeButton(android.R.string.cancel, null)
            .create();
    }
}
