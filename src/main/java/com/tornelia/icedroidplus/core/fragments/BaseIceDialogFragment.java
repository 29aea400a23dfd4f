/*
 * Forwards each dismissal to an optional listener, after the DialogFragment's own dismiss handling
 * has run.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/** A dialog of the app that tells its opener when it is gone. */
public class BaseIceDialogFragment extends DialogFragment {
    /**
     * Null means no one is told.
     */
    private OnIceDialogDismissListener onIceDialogDismissListener;

    public interface OnIceDialogDismissListener {
        void onIceDialogDismiss();
    }

    public void setOnIceDialogDismissListener(OnIceDialogDismissListener listener) {
        this.onIceDialogDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The check lets a dialog run without a listener.
        if (onIceDialogDismissListener != null) {
            onIceDialogDismissListener.onIceDialogDismiss();
        }
    }
}
