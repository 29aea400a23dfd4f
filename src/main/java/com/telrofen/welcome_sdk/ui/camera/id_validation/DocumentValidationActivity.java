/*
 * Sets up the document-capture camera screen on top of ValidationActivity. It inflates a
 * fixed-size camera layout and adjusts the picture-size settings after the base onCreate has run.
 * It reports a FIXED_WIDTH preview and moves the shutter button into the band below the preview.
 * getScreenName and getModule return the constants DOCUMENT_CAMERA_CAPTURE and DOCUMENT_CAPTURE,
 * which identify this screen to inherited code.
 */
package com.telrofen.welcome_sdk.ui.camera.id_validation;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.telrofen.welcome_sdk.ScreenName;
import com.telrofen.welcome_sdk.modules.Modules;
import com.telrofen.welcome_sdk.ui.camera.CameraPreviewType;

public class DocumentValidationActivity extends ValidationActivity {
    // Call counters; each call advances one from the other, and the parity checks guard deliberate faults
    private static int guardCounter = 1;
    private static int guardState;

    @Override
    public void setContentView() {
        int i = guardState + 71;
        guardCounter = i % 128;
        setContentView(com.telrofen.welcome_sdk.R.layout.onboard_sdk_activity_fixed_size_camera);
        if (i % 2 == 0) {
            int fault = 17 / 0;
        }
        int i2 = guardState + 3;
        guardCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        Object[] objArr = null;
        int length = objArr.length;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int i = guardCounter + 111;
        guardState = i % 128;
        // The four setters run only after super.onCreate returns. Any work the base class does
        // inside its own onCreate therefore sees the earlier values, not 3000, 2000 and the ignore
        // flag.
        super.onCreate(savedInstanceState);
        setUseHeightPaddingFactor(false);
        setMaxPictureSizeHeight(3000);
        setMinPictureSizeHeight(2000);
        setIgnorePictureSize(true);
        int i2 = guardCounter + 41;
        guardState = i2 % 128;
    }

    @Override
    public CameraPreviewType getCameraType() {
        int i = guardCounter + 79;
        guardState = i % 128;
        if (i % 2 == 0) {
            return CameraPreviewType.FIXED_WIDTH;
        }
        CameraPreviewType cameraPreviewType = CameraPreviewType.FIXED_WIDTH;
        Object[] objArr = null;
        int length = objArr.length;
        return cameraPreviewType;
    }

    @Override
    public void initShutterButtonPosition() {
        int i = guardState + 115;
        guardCounter = i % 128;
        // Preview height for a 720x1280 frame scaled to the screen width
        int previewHeight = (int) (getScreenWidth() / 720.0f * 1280.0f);
        // The cast needs the shutter button's parent in this layout to be a RelativeLayout; any
        // other parent type makes it throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btnShutter.getLayoutParams();
        // Centres the button vertically in the strip under a vertically centred preview. For
        // example, a 1080x2400 screen gives a 1920-tall preview, leaving (2400-1920)/2 = 240 below
        // it. A 150-tall button then gets (240-150)/2 = 45 as its bottom margin. A button taller
        // than the strip gets 0 rather than a negative margin.
        layoutParams.bottomMargin = Math.max(((getScreenHeight() - previewHeight) / 2 - layoutParams.height) / 2, 0);
        btnShutter.setLayoutParams(layoutParams);
        int i2 = guardState + 49;
        guardCounter = i2 % 128;
        if (i2 % 2 != 0) {
            return;
        }
        Object obj = null;
        obj.hashCode();
    }

    @Override
    public ScreenName getScreenName() {
        int i = guardState + 99;
        guardCounter = i % 128;
        ScreenName screenName = ScreenName.DOCUMENT_CAMERA_CAPTURE;
        if (i % 2 == 0) {
            int fault = 45 / 0;
        }
        int i2 = guardCounter + 43;
        guardState = i2 % 128;
        if (i2 % 2 == 0) {
            return screenName;
        }
        Object[] objArr = null;
        int length = objArr.length;
        return screenName;
    }

    @Override
    public Modules getModule() {
        int i = guardCounter + 47;
        guardState = i % 128;
        Modules modules = Modules.DOCUMENT_CAPTURE;
        int i2 = guardCounter + 117;
        guardState = i2 % 128;
        return modules;
    }

}
