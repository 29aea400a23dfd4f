package com.telrofen.welcome_sdk.ui.camera.id_validation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.ui.BaseActivity;
import com.telrofen.welcome_sdk.ui.camera.CameraPreviewType;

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

    public static final String PICTURE_FILE = "document.jpg";
    private static final int BACK_CAMERA = 0;

    protected View btnShutter;
    private View cameraPreview;
    private CameraDevice camera;
    private boolean useHeightPaddingFactor = true;
    private int maxPictureSizeHeight = Integer.MAX_VALUE;
    private int minPictureSizeHeight = 0;
    private boolean ignorePictureSize;

    /** Sets the screen's layout, which holds the preview and the shutter button. */
    public abstract void setContentView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        btnShutter = findViewById(R.id.btnShutter);
        cameraPreview = findViewById(R.id.cameraPreview);
        btnShutter.setOnClickListener(view -> camera.captureFrame());
    }

    @Override
    protected void onResume() {
        super.onResume();
        layoutPreview();
        initShutterButtonPosition();
        camera = CameraDevice.open(BACK_CAMERA);
        camera.setFrameListener(this::onPicture);
    }

    @Override
    protected void onPause() {
        camera.release();
        super.onPause();
    }

    public CameraPreviewType getCameraType() {
        return CameraPreviewType.FULLSCREEN;
    }

    /** Places the shutter button; it stays where the layout puts it unless a screen moves it. */
    public void initShutterButtonPosition() {
    }

    public void setUseHeightPaddingFactor(boolean useHeightPaddingFactor) {
        this.useHeightPaddingFactor = useHeightPaddingFactor;
    }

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
            cameraPreview.getLayoutParams().height = (int) (getScreenWidth() / 720.0f * 1280.0f);
        }
        cameraPreview.setPadding(0, useHeightPaddingFactor ? getScreenHeight() / 10 : 0, 0, 0);
    }

    private void onPicture(Bitmap frame) {
        int height = ignorePictureSize ? frame.getHeight()
                : Math.max(minPictureSizeHeight, Math.min(maxPictureSizeHeight, frame.getHeight()));
        Bitmap picture = Bitmap.createScaledBitmap(frame, frame.getWidth() * height / frame.getHeight(), height, true);
        File file = new File(getRepo().getImagesDirectory(), PICTURE_FILE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (IOException e) {
            Timber.e(e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
