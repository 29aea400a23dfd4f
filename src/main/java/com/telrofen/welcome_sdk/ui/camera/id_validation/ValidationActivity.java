/*
 * Photographs a document with the back camera and hands the picture back to the calling screen
 * through a saved file and the activity result. A subclass supplies the layout through
 * setContentView, which must hold views with the ids btnShutter and cameraPreview. onCreate wires
 * the shutter to the camera. Each onResume lays out the preview, opens a new camera and routes its
 * frames to onPicture. onPause releases that camera. onPicture scales the frame to the allowed
 * height, writes it as a JPEG into the repository's images directory, sets RESULT_OK or
 * RESULT_CANCELED and finishes. The static block fills ordinal tables for ValidationState and
 * ValidationPhase.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.ui.BaseActivity;
import com.telrofen.welcome_sdk.ui.camera.CameraPreviewType;
import com.telrofen.welcome_sdk.ui.camera.id_validation.base.ValidationPhase;
import com.telrofen.welcome_sdk.ui.camera.id_validation.base.ValidationState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import devices.CameraDevice;
import timber.log.Timber;

/**
 * A screen that photographs a document with the back camera: the shutter takes a picture, which is saved to
 * the images directory (scaled to a height between the minimum and the maximum, unless the picture size is
 * ignored) and the screen closes with RESULT_OK.
 */
public abstract class ValidationActivity extends BaseActivity {

    /**
     * Fixed file name inside the images directory; FileOutputStream truncates an existing file, so
     * each saved picture replaces the one before.
     */
    public static final String PICTURE_FILE = "document.jpg";
    /**
     * Camera id passed to CameraDevice.open in every onResume.
     */
    private static final int BACK_CAMERA = 0;

    /**
     * Protected so a subclass can move or restyle the button, for example in
     * initShutterButtonPosition.
     */
    protected View btnShutter;
    private View cameraPreview;
    /**
     * Replaced in each onResume and released in onPause; the field keeps the released instance
     * until the next resume opens a new one.
     */
    private CameraDevice camera;
    /**
     * When true, layoutPreview gives the preview a top padding of a tenth of the screen height; it
     * is read only in onResume.
     */
    private boolean useHeightPaddingFactor = true;
    /**
     * With MAX_VALUE here and 0 below, the clamp in onPicture leaves any frame height unchanged
     * until a subclass sets tighter bounds.
     */
    private int maxPictureSizeHeight = Integer.MAX_VALUE;
    private int minPictureSizeHeight = 0;
    /**
     * When true, onPicture keeps the frame's own height and skips both bounds.
     */
    private boolean ignorePictureSize;

    /** Sets the screen's layout, which holds the preview and the shutter button. */
    public abstract void setContentView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the activity is set up before the subclass builds its
        // layout.
        super.onCreate(savedInstanceState);
        // Must come before findViewById, or both lookups return null and the listener below fails
        // on a null button.
        setContentView();
        btnShutter = findViewById(R.id.btnShutter);
        cameraPreview = findViewById(R.id.cameraPreview);
        // The lambda reads the camera field at click time, not now, so a click uses the camera
        // opened by the latest onResume.
        btnShutter.setOnClickListener(view -> camera.captureFrame());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Layout is adjusted before the camera opens, so the preview already has its final size
        // and padding when frames arrive.
        layoutPreview();
        initShutterButtonPosition();
        // A new camera is opened on every resume because onPause released the previous one.
        camera = CameraDevice.open(BACK_CAMERA);
        // Every frame the camera delivers goes to onPicture, which saves it and closes the screen.
        camera.setFrameListener(this::onPicture);
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause, so it is not held while the activity is
        // paused.
        camera.release();
        super.onPause();
    }

    /**
     * Subclasses override this; only FIXED_WIDTH changes the preview height in layoutPreview,
     * FULLSCREEN keeps the layout's height.
     */
    public CameraPreviewType getCameraType() {
        return CameraPreviewType.FULLSCREEN;
    }

    /** Places the shutter button; it stays where the layout puts it unless a screen moves it. */
    public void initShutterButtonPosition() {
    }

    /**
     * Read in layoutPreview during onResume, so a change applies from the next resume.
     */
    public void setUseHeightPaddingFactor(boolean useHeightPaddingFactor) {
        this.useHeightPaddingFactor = useHeightPaddingFactor;
    }

    /**
     * Read when the next picture arrives; a value below the minimum loses, because the outer max
     * in onPicture wins.
     */
    public void setMaxPictureSizeHeight(int maxPictureSizeHeight) {
        this.maxPictureSizeHeight = maxPictureSizeHeight;
    }

    public void setMinPictureSizeHeight(int minPictureSizeHeight) {
        this.minPictureSizeHeight = minPictureSizeHeight;
    }

    public void setIgnorePictureSize(boolean ignorePictureSize) {
        this.ignorePictureSize = ignorePictureSize;
    }

    /** A FIXED_WIDTH preview is the screen's width at 720x1280 and centred; with the padding factor it leaves a tenth of the height above. */
    private void layoutPreview() {
        if (getCameraType() == CameraPreviewType.FIXED_WIDTH) {
            // The height keeps a 720 by 1280 aspect at the screen's width; for a 1080 px wide
            // screen, 1080 / 720 * 1280 gives 1920 px.
            cameraPreview.getLayoutParams().height = (int) (getScreenWidth() / 720.0f * 1280.0f);
        }
        // On a 2400 px tall screen with the factor on, the top padding is 240 px; with it off the
        // padding is reset to 0.
        cameraPreview.setPadding(0, useHeightPaddingFactor ? getScreenHeight() / 10 : 0, 0, 0);
    }

    private void onPicture(Bitmap frame) {
        // The frame height is clamped into the min and max range; with min 600 and max 1200, a
        // 1920 px frame becomes 1200 and a 480 px frame is enlarged to 600.
        int height = ignorePictureSize ? frame.getHeight()
                : Math.max(minPictureSizeHeight, Math.min(maxPictureSizeHeight, frame.getHeight()));
        // The width is scaled by the same ratio to keep the aspect; a 1080x1920 frame brought to a
        // height of 1200 gets width 1080 * 1200 / 1920 = 675. The integer division rounds down.
        Bitmap picture = Bitmap.createScaledBitmap(frame, frame.getWidth() * height / frame.getHeight(), height, true);
        File file = new File(getRepo().getImagesDirectory(), PICTURE_FILE);
        // try-with-resources closes the stream on both paths before the result is set and the
        // screen finishes.
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // RESULT_OK is set only after compress returns without an IOException from the stream.
            setResult(RESULT_OK);
        } catch (IOException e) {
            // An open or write failure is logged and reported as RESULT_CANCELED rather than
            // thrown.
            Timber.e(e);
            setResult(RESULT_CANCELED);
        }
        // Finishes after the first saved frame, whether the save succeeded or not.
        finish();
    }

    // Ordinal lookup tables for switches over ValidationState and ValidationPhase.
    static final int[] $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState;
    private static int stateIndex = 1;
    private static int stateSeed = 0;
    static final int[] $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationPhase;

    static {
        // The array has one slot per enum constant; unfilled slots stay 0, so 0 means the constant
        // has no case.
        $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState = new int[ValidationState.values().length];
        // Each entry sits in its own try, so a constant missing from the enum at run time throws
        // NoSuchFieldError for that entry only, and the remaining entries are still filled.
        try {
            // The value stored is the case number and the index is the constant's ordinal;
            // reordering the enum therefore needs no change here.
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.SCAN_ID_FRONT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.DOCUMENT_VALIDATION_COMPLETED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.SCAN_ID_BACK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.SCAN_PASSPORT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_PROCESSING_TOO_DARK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_PROCESSING_BLURRED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_PROCESSING_GLARE_DETECTED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_FRONT_DETECTED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_BACK_DETECTED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.PASSPORT_DETECTED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_FRONT_VALIDATION_IN_PROGRESS.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_BACK_VALIDATION_IN_PROGRESS.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.DOCUMENT_VALIDATION_IN_PROGRESS.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.PASSPORT_VALIDATION_IN_PROGRESS.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_FRONT_VALIDATION_COMPLETED.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_FRONT_GLARE_ERROR.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_FRONT_SHARPNESS_ERROR.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_FRONT_SHADOW_ERROR.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_FRONT_NO_FACES_FOUND.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_FRONT_READABILITY_ERROR.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_FRONT_CLASSIFICATION_ERROR.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_FRONT_VALIDATION_ERROR.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_FRONT_VALIDATION_TOTAL_FAILURE.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            // Takes case number 24 of the state table; the 1 to 44 numbering follows the order of
            // this block, not the enum's order.
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_FRONT_BACK_ID_DETECTED.ordinal()] = 24;
            int i = stateSeed + 79;
            stateIndex = i % 128;
            int i2 = i % 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_BACK_FRONT_ID_DETECTED.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_BACK_GLARE_ERROR.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_BACK_SHARPNESS_ERROR.ordinal()] = 27;
            int i = stateIndex + 61;
            stateSeed = i % 128;
            int i2 = i % 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_BACK_SHADOW_ERROR.ordinal()] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_BACK_READABILITY_ERROR.ordinal()] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_BACK_CLASSIFICATION_ERROR.ordinal()] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_BACK_VALIDATION_ERROR.ordinal()] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_BACK_VALIDATION_COMPLETED.ordinal()] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_BACK_VALIDATION_TOTAL_FAILURE.ordinal()] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.DOCUMENT_VALIDATION_ERROR.ordinal()] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.DOCUMENT_VALIDATION_TOTAL_FAILURE.ordinal()] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.PASSPORT_VALIDATION_COMPLETED.ordinal()] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.PASSPORT_GLARE_ERROR.ordinal()] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.PASSPORT_SHARPNESS_ERROR.ordinal()] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.PASSPORT_SHADOW_ERROR.ordinal()] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.PASSPORT_CLASSIFICATION_ERROR.ordinal()] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.PASSPORT_VALIDATION_TOTAL_FAILURE.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.PASSPORT_VALIDATION_ERROR.ordinal()] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.PASSPORT_READABILITY_ERROR.ordinal()] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            // The last state entry, case 44; a state constant added to the enum without a line
            // here keeps slot 0.
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationState[ValidationState.ID_TYPE_UNACCEPTABLE.ordinal()] = 44;
        } catch (NoSuchFieldError e) {}
        // The phase table is built the same way, with case numbers 1 to 4 and 0 for any other
        // phase.
        $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationPhase = new int[ValidationPhase.values().length];
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationPhase[ValidationPhase.SCAN_ID_FRONT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationPhase[ValidationPhase.SCAN_PASSPORT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationPhase[ValidationPhase.SCAN_ID_BACK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // SCAN_DOCUMENT is the last phase entry, case 4; its own try keeps a missing constant
            // from stopping the static block.
            $SwitchMap$com$incode$welcome_sdk$ui$camera$id_validation$base$ValidationPhase[ValidationPhase.SCAN_DOCUMENT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
