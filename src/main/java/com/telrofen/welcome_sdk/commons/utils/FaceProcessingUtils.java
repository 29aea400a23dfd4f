package com.telrofen.welcome_sdk.commons.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.telrofen.recogkitandroid.Face;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

public final class FaceProcessingUtils {
    private FaceProcessingUtils() {
    }

    public enum FaceProcessingState {
        NOT_READY, NO_FACE, FACE_NOT_IN_CONSTRAINT, FACE_ROTATED_LEFT, FACE_ROTATED_RIGHT, FACE_TILTED_LEFT,
        FACE_TILTED_RIGHT, NO_LANDMARKS, LENSES_DETECTED, FACE_MASK_DETECTED, EYES_CLOSED, FACE_DETECTED,
        LIGHT_TOO_DARK, BLURRED_CROP, INSUFFICIENT_FACE_SIZE, FACE_TOO_CLOSE, MULTIPLE_FACES_DETECTED
    }

    /** A face's box in the frame and its landmarks (x, y pairs: eyes, nose tip, mouth corners). */
    public static class FaceLandmarksState {
        public final Rect faceBox;
        public final float[] landmarks;

        public FaceLandmarksState(Rect faceBox, float[] landmarks) {
            this.faceBox = faceBox;
            this.landmarks = landmarks;
        }

        /** Recognition needs both eyes, the nose and both mouth corners. */
        public boolean recognitionLandmarksDetected() {
            return landmarks != null && landmarks.length >= 10;
        }
    }

    /** What was found in one frame. */
    public static class DetectionData {
        public final Bitmap bitmap;
        public List<Face> detectedFaces = Collections.emptyList();
        public FaceProcessingState detectionResultState;
        public Face face;
        public FaceLandmarksState faceLandmarksState;

        public DetectionData(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /** The face's box, turn and tilt, as sent with the selfie. */
    public static String toFaceMetadata(DetectionData data) {
        try {
            Rect box = data.faceLandmarksState.faceBox;
            return new JSONObject().put("left", box.left).put("top", box.top).put("right", box.right)
                    .put("bottom", box.bottom).put("yaw", data.face.yaw).put("roll", data.face.roll).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
