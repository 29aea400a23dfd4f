// Stand-in for the video-call SDK's Publisher (com.opentok.android), which can't be had here: only the
// capture settings that the app chooses from.
package com.opentok.android;

public class Publisher {

    public enum CameraCaptureResolution { LOW, MEDIUM, HIGH }

    public enum CameraCaptureFrameRate { FPS_30, FPS_15, FPS_7, FPS_1 }
}
