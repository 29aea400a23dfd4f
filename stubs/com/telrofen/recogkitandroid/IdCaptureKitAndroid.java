// Stand-in for the face/ID recognition SDK (com.telrofen.recogkitandroid), a native library that can't be
// had here. It finds at most one face: the box of the pixels that differ from the frame's background (its
// top-left pixel), seen straight on (yaw and roll 0), with the landmarks at a face's usual places in that
// box. It tells no attributes: no lenses, mask or closed eyes.
package com.telrofen.recogkitandroid;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class IdCaptureKitAndroid {

    public List<Face> detectFaces(Bitmap frame) {
        List<Face> faces = new ArrayList<>();
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        int background = pixels[0];
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (pixels[y * width + x] != background) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (right < 0) {
            return faces;
        }
        Face face = new Face();
        face.rect.x = left;
        face.rect.y = top;
        face.rect.width = right - left + 1;
        face.rect.height = bottom - top + 1;
        float[] share = {0.3f, 0.4f, 0.7f, 0.4f, 0.5f, 0.6f, 0.35f, 0.8f, 0.65f, 0.8f};
        face.landmarks = new float[share.length];
        for (int i = 0; i < share.length; i += 2) {
            face.landmarks[i] = face.rect.x + share[i] * face.rect.width;
            face.landmarks[i + 1] = face.rect.y + share[i + 1] * face.rect.height;
        }
        faces.add(face);
        return faces;
    }

    public FaceAttributes detectAttributes(Bitmap frame, float[] landmarks) {
        return new FaceAttributes();
    }
}
