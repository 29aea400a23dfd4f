/*
 * Builds its own view in code: the message, then a gray and a red button with white text.
 * onCreateView reads the fields once, so the setters must be called before the dialog is shown;
 * later calls do not change what is already on screen. Neither button closes the dialog by itself,
 * because it only runs the listener it was given, so that listener has to dismiss the dialog.
 * Cancelling, rather than a button tap, goes to the optional cancel listener.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/** A question with a gray (back out) and a red (go ahead) button. */
public class IceModalDialog extends DialogFragment {
    private String message;
    private String grayButton;
    private String redButton;
    private View.OnClickListener grayButtonClickListener;
    private View.OnClickListener redButtonClickListener;
    /**
     * Runs when the dialog is cancelled rather than answered through a button.
     */
    private DialogInterface.OnCancelListener onCancelListener;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setGrayButton(String grayButton) {
        this.grayButton = grayButton;
    }

    public void setRedButton(String redButton) {
        this.redButton = redButton;
    }

    public void setGrayButtonClickListener(View.OnClickListener listener) {
        this.grayButtonClickListener = listener;
    }

    public void setRedButtonClickListener(View.OnClickListener listener) {
        this.redButtonClickListener = listener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView messageView = new TextView(requireContext());
        messageView.setText(message);
        layout.addView(messageView);
        // The gray button is added first, so it sits above the red one.
        layout.addView(button(grayButton, Color.GRAY, grayButtonClickListener));
        layout.addView(button(redButton, Color.RED, redButtonClickListener));
        return layout;
    }

    /**
     * A null listener leaves the button doing nothing when tapped.
     */
    private Button button(String text, int color, View.OnClickListener listener) {
        Button button = new Button(requireContext());
        button.setText(text);
        button.setBackgroundColor(color);
        button.setTextColor(Color.WHITE);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // The base handling runs first, then the optional listener gets the same dialog.
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }
}
