/*
 * Checks that a PreviewFrame built from NV21 bytes and a YuvFrame built from a YUV_420_888 Image
 * give the same thumbnail and the same bytes in NV21, NV12 and I420 layouts. cameraImage wraps
 * slices of the NV21 array as its planes, so both frames start from the same data and every
 * assertion runs once for each frame.
 */
package com.jallelor.sdk.cameray.camera2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Image;
import android.media.MediaCodecInfo.CodecCapabilities;

import com.jallelor.sdk.cameray.Frame;
import com.jallelor.sdk.cameray.frame.PreviewFrame;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// No crypto here; and Conscrypt can't start once a plain JVM test touched android.os.Build.
@RunWith(RobolectricTestRunner.class)
public class FrameTest {

    // 4x2 luma, then V/U pairs for the two 2x2 blocks.
    private static final byte[] NV21 = {10, 20, 30, 40, 50, 60, 70, (byte) 250, 'v', 'u', 'V', 'U'};
    /**
     * The same luma, with each chroma pair stored U first and then V.
     */
    private static final byte[] NV12 = {10, 20, 30, 40, 50, 60, 70, (byte) 250, 'u', 'v', 'U', 'V'};
    /**
     * The same luma, followed by all U values and then all V values.
     */
    private static final byte[] I420 = {10, 20, 30, 40, 50, 60, 70, (byte) 250, 'u', 'U', 'v', 'V'};

    // A camera image in YUV_420_888 with interleaved chroma (pixel stride 2), as Camera2 gives it.
    private static Image cameraImage() {
        // slice() gives each plane its own zero-based buffer over the shared array.
        ByteBuffer y = ByteBuffer.wrap(NV21, 0, 8).slice();
        // V starts at offset 8 and U one byte later, each three bytes long, so with pixel stride 2
        // they read v, V and u, U from the same interleaved bytes.
        ByteBuffer v = ByteBuffer.wrap(NV21, 8, 3).slice();
        ByteBuffer u = ByteBuffer.wrap(NV21, 9, 3).slice();
        // Planes are in Y, U, V order, as YUV_420_888 defines them.
        Image.Plane[] planes = {plane(y, 1), plane(u, 2), plane(v, 2)};
        return new Image() {
            @Override public int getFormat() { return 35; }
            @Override public int getWidth() { return 4; }
            @Override public int getHeight() { return 2; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Image.Plane[] getPlanes() { return planes; }
            @Override public void close() { }
        };
    }

    private static Image.Plane plane(ByteBuffer buffer, int pixelStride) {
        return new Image.Plane() {
            // Row stride 4 for every plane: four luma bytes per row, and two interleaved chroma
            // pairs in the single chroma row.
            @Override public int getRowStride() { return 4; }
            @Override public int getPixelStride() { return pixelStride; }
            @Override public ByteBuffer getBuffer() { return buffer; }
        };
    }

    @Test
    public void turnsPreviewBytesAndCameraImagesIntoThumbnailsAndEncoderLayouts() {
        for (Frame frame : new Frame[] {new PreviewFrame(4, 2, NV21), new YuvFrame(cameraImage())}) {
            // A factor of 2 shrinks the 4x2 frame to 2x1.
            Bitmap thumbnail = frame.toBitmap(2);
            assertEquals(2, thumbnail.getWidth());
            assertEquals(1, thumbnail.getHeight());
            // Luma 10 is below video black (16); 30 becomes 14.
            assertEquals(Color.rgb(0, 0, 0), thumbnail.getPixel(0, 0));
            assertEquals(Color.rgb(14, 14, 14), thumbnail.getPixel(1, 0));

            // toNv21 and getData both give the NV21 layout, whichever frame type produced them.
            assertArrayEquals(NV21, frame.toNv21());
            assertArrayEquals(NV21, frame.getData());
            assertArrayEquals(NV12, frame.getFormattedData(CodecCapabilities.COLOR_FormatYUV420SemiPlanar));
            // The TI packed semi-planar format gets the same NV12 bytes as the plain semi-planar
            // one.
            assertArrayEquals(NV12, frame.getBytes(CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar));
            assertArrayEquals(I420, frame.getBytes(CodecCapabilities.COLOR_FormatYUV420Planar));
            // A format outside these YUV layouts is rejected with IllegalArgumentException.
            assertThrows(IllegalArgumentException.class, () -> frame.getFormattedData(CodecCapabilities.COLOR_Format24bitRGB888));
        }
    }
}
