// Stand-in for the video-call SDK's capturer base class (com.opentok.android), which can't be had here.
// A custom capturer hands its frames to the call through provideByteArrayFrame; this stand-in keeps the
// last frame handed on, as the call would send it.
package com.opentok.android;

public abstract class BaseVideoCapturer {

    public static class CaptureSettings {
        public int width;
        public int height;
        public int fps;
        public int format;
        public int expectedDelay;
    }

    /** A frame as handed to the call: its bytes, format, size, rotation in degrees and mirroring. */
    public static final class Frame {
        public final byte[] data;
        public final int format, width, height, rotation;
        public final boolean mirrorX;

        Frame(byte[] data, int format, int width, int height, int rotation, boolean mirrorX) {
            this.data = data;
            this.format = format;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.mirrorX = mirrorX;
        }
    }

    private volatile Frame lastFrame;

    public abstract void init();

    public abstract int startCapture();

    public abstract int stopCapture();

    public abstract void destroy();

    public abstract boolean isCaptureStarted();

    public abstract CaptureSettings getCaptureSettings();

    public abstract void onPause();

    public abstract void onResume();

    public void provideByteArrayFrame(byte[] data, int format, int width, int height, int rotation, boolean mirrorX) {
        lastFrame = new Frame(data, format, width, height, rotation, mirrorX);
    }

    public Frame getLastFrame() {
        return lastFrame;
    }
}
