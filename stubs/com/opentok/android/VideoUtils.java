// Stand-in for the video-call SDK's VideoUtils (com.opentok.android), which can't be had here: a frame size.
package com.opentok.android;

public class VideoUtils {

    public static class Size {
        public int width;
        public int height;
    }
}
