/*
 * Holds one camera preview frame as a luma plane followed by interleaved chroma bytes, stamped
 * with the wall-clock time it was built. toBitmap reads only the luma bytes to draw a downsampled
 * grayscale image, while getFormattedData copies the buffer into the chroma layout a video codec
 * asks for. The byte array is kept by reference, so later writes by the caller show through every
 * method.
 */
package com.jallelor.sdk.cameray.frame;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaCodecInfo;

import com.jallelor.sdk.cameray.Frame;
import com.jallelor.sdk.util.MathUtil;

public class PreviewFrame implements Frame {
    private final int width;
    private final int height;
    private final byte[] data;
    private final long timestamp;

    public PreviewFrame(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
        // Records the moment of construction in milliseconds since the epoch, not when the camera
        // captured the data.
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public byte[] getData() {
        return this.data;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public Bitmap toBitmap(int step) {
        // Keeps one pixel per step-by-step block, so a 640x480 frame with step 2 gives a 320x240
        // bitmap of 76800 pixels.
        int[] pixels = new int[(this.width * this.height) / (step * step)];
        int pixelIndex = 0;
        int rowStart = 0;
        for (int y = 0; y <= this.height - step; y += step) {
            int offset = rowStart;
            for (int x = 0; x <= this.width - step; x += step) {
                // Luma sample shifted from video range (16-235) towards full range
                int gray = MathUtil.clamp((this.data[offset] & 255) - 16, 0, 255);
                pixels[pixelIndex] = Color.rgb(gray, gray, gray);
                offset += step;
                pixelIndex++;
            }
            // Moves down step whole rows of luma, skipping the rows in between.
            rowStart += this.width * step;
        }
        return Bitmap.createBitmap(pixels, this.width / step, this.height / step, Bitmap.Config.ARGB_8888);
    }

    @Override
    public byte[] getFormattedData(int colorFormat) {
        // These two formats get the interleaved chroma back with each byte pair swapped; the planar
        // format gets it split into two planes. Any other format throws.
        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                || colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar) {
            return swapChromaPairs(this.data);
        }
        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
            return unpackInterleavedChroma(this.data);
        }
        throw new IllegalArgumentException("Unsupported codec format " + colorFormat);
    }

    private static byte[] unpackInterleavedChroma(byte[] source) {
        // A 4:2:0 buffer is 1.5 times its luma length, so a 4x4 frame of 24 bytes gives 16 luma
        // bytes and two chroma planes of 4 bytes each.
        int lumaLength = (int) (source.length / 1.5d);
        int planeLength = lumaLength / 4;
        byte[] result = new byte[source.length];
        System.arraycopy(source, 0, result, 0, lumaLength);
        for (int index = 0; index < planeLength; index++) {
            int sourceIndex = (index * 2) + lumaLength;
            // Even bytes of the interleaved chroma fill the second plane and odd bytes fill the
            // first.
            result[lumaLength + index + planeLength] = source[sourceIndex];
            result[lumaLength + index] = source[sourceIndex + 1];
        }
        return result;
    }

    private static byte[] swapChromaPairs(byte[] source) {
        int lumaLength = (int) (source.length / 1.5d);
        byte[] result = new byte[source.length];
        System.arraycopy(source, 0, result, 0, lumaLength);
        // Luma was copied unchanged above, and this loop walks the lumaLength/2 chroma bytes two
        // at a time.
        for (int index = lumaLength; index < lumaLength + (lumaLength / 2); index += 2) {
            result[index] = source[index + 1];
            result[index + 1] = source[index];
        }
        return result;
    }
}
