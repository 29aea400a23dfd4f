// Stand-in for the face/ID recognition SDK (com.telrofen.recogkitandroid), which can't be had here:
// a face found in a frame, with its box, its turn (yaw) and tilt (roll) in degrees, and five landmarks
// (x, y of the left eye, right eye, nose tip, left and right mouth corner).
package com.telrofen.recogkitandroid;

public class Face {

    public static class Rect {
        public float x, y, width, height;
    }

    public final Rect rect = new Rect();
    public float yaw;
    public float roll;
    public float[] landmarks = new float[0];
}
