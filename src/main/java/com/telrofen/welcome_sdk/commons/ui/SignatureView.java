/*
 * Captures finger strokes in an offscreen bitmap the size of the view. A touch down starts a path,
 * each move extends it with smoothed curves, and lifting the finger commits the path to the
 * bitmap. onDraw paints the committed bitmap and then the stroke in progress. A listener hears of
 * each touch down, each committed stroke and each clear. onSizeChanged must run before clear or a
 * stroke ends, because it creates the bitmap and the canvas they use.
 */
package com.telrofen.welcome_sdk.commons.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.commons.utils.BitmapUtils;

public class SignatureView extends View {
    private Paint strokePaint;
    private Paint bitmapPaint;
    private Bitmap bitmap;
    private Canvas canvas;
    private Path path;

    private int bitmapWidth;
    private int bitmapHeight;

    private float lastX;
    private float lastY;

    @ColorInt
    private final int defaultColor = Color.BLACK;

    // Horizontal shift applied to touch points, in pixels
    private int xOffset;

    private OnSignatureUpdatedListener listener;

    private boolean drawingEnabled = true;

    private void initPaints(final Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Converts 14 dp to pixels. At density 2.0 this is 28 px, so ink lands 28 px left of the
        // finger.
        xOffset = (int) (14 * density);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(ContextCompat.getColor(context, R.color.onboard_sdk_SignatureInk));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke width is 12 raw pixels and, unlike xOffset, is not scaled by density.
        strokePaint.setStrokeWidth(12);

        path = new Path();

        bitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    /**
     * Replaces the bitmap with a blank one at the stored size, which discards every committed
     * stroke, then reports cleared as true.
     */
    public final void clear() {
        createBitmap();
        invalidate();
        if (listener != null) {
            listener.onSignatureUpdated(true);
        }
    }

    public void setDrawingEnabled(boolean drawingEnabled) {
        this.drawingEnabled = drawingEnabled;
    }

    private void createBitmap() {
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    /**
     * Only committed strokes are passed on, not the path in progress, with black as the colour
     * argument.
     */
    public final Bitmap getSignatureBitmap() {
        return BitmapUtils.getNewColorBitmap(bitmap, defaultColor);
    }

    public void setOnSignatureUpdatedListener(OnSignatureUpdatedListener listener) {
        this.listener = listener;
    }

    public SignatureView(Context context) {
        super(context);
        initPaints(context);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the size so clear can rebuild the bitmap. Any resize also wipes committed strokes.
        bitmapWidth = w;
        bitmapHeight = h;
        createBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing a recycled bitmap throws, so only the live path is drawn in that case.
        if (bitmap.isRecycled()) {
            canvas.drawPath(path, strokePaint);
        } else {
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            canvas.drawPath(path, strokePaint);
        }
    }

    private void startStroke(float x, float y) {
        x -= xOffset;
        path.reset();
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    private void continueStroke(float x, float y) {
        x -= xOffset;
        final float dx = Math.abs(x - lastX);
        final float dy = Math.abs(y - lastY);
        // Ignore movements smaller than 4 pixels on both axes
        if ((dx >= 4) || (dy >= 4)) {
            // Curves to the midpoint, using the previous point as the control point. With last
            // (10,10) and new (20,10), the path ends at (15,10) and trails the finger by half a
            // step.
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    private void endStroke() {
        // Closes the half-step gap left by the midpoint curves.
        path.lineTo(lastX, lastY);
        canvas.drawPath(path, strokePaint);
        // Resetting keeps onDraw from drawing the committed stroke a second time over the bitmap.
        path.reset();
    }

    private void notifyTouched() {
        if (listener != null) {
            listener.onSignatureTouched();
        }
    }

    private void notifyUpdated() {
        if (listener != null) {
            listener.onSignatureUpdated(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drawingEnabled) {
            // Returning false leaves the gesture to the parent, so no further events of it arrive
            // here.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                startStroke(x, y);
                invalidate();
                notifyTouched();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                continueStroke(x, y);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                endStroke();
                invalidate();
                notifyUpdated();
                break;
            }
        }
        // Returning true claims the gesture so that MOVE and UP arrive. ACTION_CANCEL matches no
        // case, so its path stays uncommitted until the next DOWN resets it.
        return true;
    }

    /**
     * onSignatureTouched fires on each touch down. onSignatureUpdated gets false after a committed
     * stroke and true after clear.
     */
    public interface OnSignatureUpdatedListener {
        void onSignatureTouched();

        void onSignatureUpdated(boolean cleared);
    }
}
