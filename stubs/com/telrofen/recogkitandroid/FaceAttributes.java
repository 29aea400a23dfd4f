// Stand-in for the face/ID recognition SDK (com.telrofen.recogkitandroid), which can't be had here:
// what the SDK tells about a face, each as a likelihood 0..1.
package com.telrofen.recogkitandroid;

public class FaceAttributes {
    public float lenses;
    public float mask;
    public float eyesClosed;
}
