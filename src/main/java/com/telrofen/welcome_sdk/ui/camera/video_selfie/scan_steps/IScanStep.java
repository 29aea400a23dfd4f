package com.telrofen.welcome_sdk.ui.camera.video_selfie.scan_steps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;
import com.telrofen.welcome_sdk.ui.camera.video_selfie.FacePositionConstraint;
import com.telrofen.welcome_sdk.ui.camera.video_selfie.ScanResult;
import com.telrofen.welcome_sdk.ui.camera.video_selfie.FrameFinding;

/**
 * One step of the video selfie. A step that processes frames is handed each camera frame through
 * {@link #find}; what it finds ready is handed to {@link #process}. The others advance on the user's taps.
 *
 * @param <A> the data found in a frame
 * @param <B> the state a frame is in
 */
public abstract class IScanStep<A, B> {

    protected final int timeoutSeconds;

    protected IScanStep(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public abstract void start();

    public abstract boolean processesFrames();

    public abstract boolean isComplete();

    public abstract void showWinState();

    public abstract void cleanup(Runnable onCompleteListener);

    public abstract void logServerEvent(IncodeWelcomeRepository repository);

    public void onContinueClicked() {
    }

    public void showDoneStateWithError() {
    }

    public void logProcessingEvents(IncodeWelcomeRepository repository) {
    }

    public Point getDesiredPreviewSize(boolean portrait) {
        return null;
    }

    public FrameFinding<A, B> find(Bitmap frame, FacePositionConstraint constraint) {
        return FrameFinding.empty(null);
    }

    public void showRealtimeFeedback(B state) {
    }

    public ScanResult process(A data) {
        return ScanResult.SUCCESS;
    }

    public void addProcessingErrorState(B state) {
    }

    /** Whether the box lies inside the constraint; without a constraint anywhere will do. */
    protected boolean isWithinConstraints(Rect box, FacePositionConstraint constraint) {
        return constraint == null || (box.left >= constraint.getLeft() && box.top >= constraint.getTop()
                && box.right <= constraint.getRight() && box.bottom <= constraint.getBottom());
    }
}
