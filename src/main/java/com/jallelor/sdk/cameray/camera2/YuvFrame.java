/*
 * Copies one camera frame's Y, U and V planes out of an Image into private byte arrays when the
 * frame is built, so every later conversion reads only those arrays. getBytes picks a planar
 * (I420) or interleaved (NV12) layout from a codec color format, toNv21 interleaves the chroma
 * with V first, and toBitmap builds a downsampled grayscale image from luma alone. Each call
 * allocates a new array, and the timestamp is wall-clock time at construction.
 */
package com.jallelor.sdk.cameray.camera2;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Image;
import android.media.MediaCodecInfo;

import com.jallelor.sdk.cameray.Frame;
import com.jallelor.sdk.util.MathUtil;

import java.nio.ByteBuffer;

public class YuvFrame implements Frame {

    private final int width, height;
    private final long timestamp;
    private final byte[] yPlane, uPlane, vPlane;

    /**
     * Copies the Y, U and V planes of the image into local arrays.
     */
    YuvFrame(Image image) {
        width = image.getWidth();
        height = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        Image.Plane yPlane = planes[0];
        Image.Plane uPlane = planes[1];
        Image.Plane vPlane = planes[2];

        ByteBuffer yBuffer = yPlane.getBuffer();
        // The whole remaining Y buffer is copied, so any row padding in the plane is kept.
        int ySize = yBuffer.remaining();
        this.yPlane = new byte[ySize];
        yBuffer.get(this.yPlane);
        ByteBuffer uByteBuffer = uPlane.getBuffer();
        ByteBuffer vByteBuffer = vPlane.getBuffer();

        int uvPixelStride = uPlane.getPixelStride();
        // Chroma is assumed quarter-size; a 640x480 frame gives 307200 luma bytes and 76800 each
        // for U and V.
        int uvSize = ySize / 4;
        this.uPlane = new byte[uvSize];
        this.vPlane = new byte[uvSize];
        // j advances by the pixel stride, so with stride 2 indexes 0, 2, 4 are read, picking one
        // sample per chroma pixel out of interleaved buffers.
        for (int i = 0, j = 0; i < uvSize; i++, j += uvPixelStride) {
            this.uPlane[i] = uByteBuffer.get(j);
            this.vPlane[i] = vByteBuffer.get(j);
        }

        // Wall-clock time at copy, not the Image's own timestamp.
        timestamp = System.currentTimeMillis();
    }

    private byte[] toI420() {
        // For 640x480 this is 460800 bytes: Y at 0, U at 307200, V at 384000.
        byte[] i420 = new byte[(int) (width * height * 1.5f)];
        System.arraycopy(yPlane, 0, i420, 0, yPlane.length);
        System.arraycopy(uPlane, 0, i420, (width * height), uPlane.length);
        System.arraycopy(vPlane, 0, i420, (width * height) + uPlane.length, vPlane.length);
        return i420;
    }

    private byte[] toNv12() {
        byte[] nv12 = new byte[(int) (width * height * 1.5f)];
        System.arraycopy(yPlane, 0, nv12, 0, yPlane.length);
        // Writes U then V in pairs after the luma, so chroma sample i lands at width*height + 2i.
        for (int i = 0, n = 0; i < uPlane.length; i++, n++) {
            nv12[(width * height + n * 2)] = uPlane[i];
            nv12[(width * height + n * 2 + 1)] = vPlane[i];
        }
        return nv12;
    }


    @Override
    public Bitmap toBitmap(int precision) {
        // Keeps every precision-th pixel of every precision-th row; precision 2 turns 640x480 into
        // 320x240.
        int[] pixels = new int[yPlane.length / (precision * precision)];
        int count = 0;
        int offset = 0;
        for (int y = 0; y <= height - precision; y += precision) {
            for (int x = 0, index = offset; x <= width - precision; x += precision, index += precision) {
                // Subtracts the video-range black level of 16 and clamps, giving a gray value with
                // equal R, G and B.
                int c = MathUtil.clamp((yPlane[index] & 0xff) - 16, 0, 255);
                pixels[count++] = Color.rgb(c, c, c);
            }
            // Skips precision rows so the next output row starts on the next sampled row.
            offset += (width * precision);
        }
        return Bitmap.createBitmap(pixels, width / precision, height / precision, Bitmap.Config.ARGB_8888);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public byte[] getBytes(int format) {
        switch (format) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                return toNv12();
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar:
                return toI420();
            default:
                // Only the three listed codec formats are handled; any other value throws.
                throw new IllegalArgumentException("Unsupported codec format " + format);
        }
    }

    @Override
    public byte[] toNv21() {
        byte[] nv21 = new byte[yPlane.length + uPlane.length + vPlane.length];
        System.arraycopy(yPlane, 0, nv21, 0, yPlane.length);
        for (int i = 0, n = 0; i < uPlane.length; i++, n++) {
            // NV21 orders each chroma pair V first, the reverse of NV12.
            nv21[yPlane.length + n * 2] = vPlane[i];
            nv21[yPlane.length + n * 2 + 1] = uPlane[i];
        }
        return nv21;
    }
}
