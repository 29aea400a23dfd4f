/*
 * A dialog built in code: a white vertical layout holds a black message above a light-gray button,
 * padded in density-independent units. Both texts are set through the setters after construction.
 * The button dismisses the dialog until another listener takes its place.
 */
package com.tornelia.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A short notice with one gray button.
 */
public class IceAlertDialog extends Dialog
{
    private final TextView message;
    private final Button   grayButton;

    public IceAlertDialog(Context context)
    {
        super(context);
        // 16 dp converted to pixels and truncated: density 2.0 gives 32 px, and density 1.5 gives
        // 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        message = new TextView(context);
        message.setTextColor(Color.BLACK);
        message.setPadding(0, 0, 0, padding);
        grayButton = new Button(context);
        grayButton.setBackgroundColor(Color.LTGRAY);
        grayButton.setTextColor(Color.BLACK);
        // The default click only dismisses; setGrayButtonClickListener replaces this listener, so
        // a replacement must call dismiss itself if the dialog should close.
        grayButton.setOnClickListener(v -> dismiss());
        layout.setBackgroundColor(Color.WHITE);
        layout.addView(message);
        layout.addView(grayButton);
        setContentView(layout);
    }

    public void setMessage(String text)
    {
        message.setText(text);
    }

    public void setGrayButton(String text)
    {
        grayButton.setText(text);
    }

    public void setGrayButtonClickListener(View.OnClickListener listener)
    {
        grayButton.setOnClickListener(listener);
    }
}
