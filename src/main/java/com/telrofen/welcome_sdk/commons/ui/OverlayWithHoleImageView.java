package com.telrofen.welcome_sdk.commons.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A coloured veil over the camera picture with a clear hole: an oval for the face (FACE), a rounded rectangle
 * around a frame (hole), or none (FULLSCREEN).
 */
public class OverlayWithHoleImageView extends AppCompatImageView {

    public enum Mode { FACE, FULLSCREEN, hole }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF holeRect = new RectF();
    private Mode mode = Mode.FULLSCREEN;
    private int fillColor = Color.TRANSPARENT;
    private float cornerRadius;

    public OverlayWithHoleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        invalidate();
    }

    /** Fills the veil with the colour, then runs onDone. */
    public void setFillColor(int color, Runnable onDone) {
        fillColor = color;
        invalidate();
        if (onDone != null) {
            onDone.run();
        }
    }

    public void setRoundedRect(Rect rect, int radius) {
        holeRect.set(rect);
        cornerRadius = radius;
        invalidate();
    }

    /** Back to a veil with no hole. */
    public void reset() {
        mode = Mode.FULLSCREEN;
        holeRect.setEmpty();
        invalidate();
    }

    /** Nothing drawn. */
    public void clear() {
        fillColor = Color.TRANSPARENT;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path veil = new Path();
        veil.setFillType(Path.FillType.EVEN_ODD);
        veil.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mode == Mode.FACE) {
            veil.addOval(getWidth() * 0.15f, getHeight() * 0.2f, getWidth() * 0.85f, getHeight() * 0.7f, Path.Direction.CW);
        } else if (mode == Mode.hole && !holeRect.isEmpty()) {
            veil.addRoundRect(holeRect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        paint.setColor(fillColor);
        canvas.drawPath(veil, paint);
    }
}
