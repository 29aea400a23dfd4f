/*
 * Feeds uniform preview frames, with or without a face feature, to detectors from
 * LightingDetectorFactory and checks the Status each frame gets, and separately checks
 * ExpressionEvaluator with added operators, a function and variables. The non-legacy detector
 * returns a Status for every frame. The legacy one returns null on frames where it asks its
 * LockListener to capture, and its listener locks and unlocks the same detector, so calls and lock
 * state depend on the exact frame order.
 */
package com.jallelor.sdk.lighting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.jallelor.sdk.cameray.frame.PreviewFrame;
import com.jallelor.sdk.face.model.FaceFeature;
import com.jallelor.sdk.feedback.FrameFeedback.Status;

import java.util.Arrays;
import java.util.List;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// No crypto here; and Conscrypt can't start once a plain JVM test touched android.os.Build.
@RunWith(RobolectricTestRunner.class)
public class LightingDetectorTest {

    // A 200x100 NV21 preview frame of one luma value, as the camera gives it.
    private static Bitmap frame(int luma) {
        // The size leaves room for the luma plane and the interleaved chroma; only the luma is
        // filled, and the chroma bytes stay 0.
        byte[] nv21 = new byte[200 * 100 * 3 / 2];
        Arrays.fill(nv21, 0, 200 * 100, (byte) luma);
        // A factor of 1 keeps the bitmap at 200x100.
        return new PreviewFrame(200, 100, nv21).toBitmap(1);
    }

    private static FaceFeature face(double size) {
        // The face box covers the whole frame; only the size differs between cases.
        return new FaceFeature(new RectF(0, 0, 200, 100), size);
    }

    @Test
    public void tellsFaceAndLightStatusFromFrames() throws Exception {
        // Non-legacy detector with no config and no listener, whose supplier returns null.
        LightingDetector detector = LightingDetectorFactory.create(false, null, null, () -> null);
        // Every other frame has no face; the face frames vary brightness once and then size.
        Status[] verdicts = {
                detector.processFrame(frame(128), null),
                detector.processFrame(frame(255), face(0.4)),
                detector.processFrame(frame(128), null),
                detector.processFrame(frame(128), face(0.1)),
                detector.processFrame(frame(128), null),
                detector.processFrame(frame(128), face(0.9)),
                detector.processFrame(frame(128), null),
                detector.processFrame(frame(128), face(0.4)),
        };
        System.out.println("Verdicts: " + Arrays.toString(verdicts));

        // With a 0.4 face, luma 255 is too bright; at luma 128, size 0.1 is too far, 0.9 too close
        // and 0.4 ready.
        assertEquals(Arrays.asList(Status.NO_FACE, Status.TOO_BRIGHT, Status.NO_FACE, Status.TOO_FAR, Status.NO_FACE,
                Status.TOO_CLOSE, Status.NO_FACE, Status.READY), Arrays.asList(verdicts));
        // The inner face crop: 30% off each side, 20% off top and bottom.
        assertEquals(80, detector.getLastBitmap().getWidth());
        assertEquals(60, detector.getLastBitmap().getHeight());
        // A frame of one luma value has no spread of light, so the deviation is 0.
        assertEquals(0.0, detector.getLuxStdDev(), 0.0);
        assertEquals(1.0, detector.getDebugValues().get("ld"), 0.0);
    }

    @Test
    public void legacyDetectorCapturesLocksAndUnlocks() throws Exception {
        List<String> calls = new ArrayList<>();
        LightingDetector[] detector = new LightingDetector[1];
        // The one-element array is filled before any frame is processed, so the anonymous listener
        // can reach the detector it was given to.
        detector[0] = LightingDetectorFactory.create(true, LightingConfig.getDefault(), new LightingDetector.LockListener() {
            @Override
            public void onLockChanged(boolean locked) {
                calls.add("lock " + locked);
                detector[0].setLocked(locked);
            }

            @Override
            public void onCapture() {
                calls.add("capture");
                // Each capture locks the detector, and each lock change is applied straight back
                // to it.
                detector[0].setLocked(true);
            }
        }, () -> 1.0);

        // The first face frame triggers a capture, which locks, and returns null; the next face
        // frame, still locked, reports READY.
        assertNull(detector[0].processFrame(frame(128), face(0.4)));
        assertEquals(Status.READY, detector[0].processFrame(frame(128), face(0.4)));
        // Losing the face reports NO_FACE and leaves the lock as it was.
        assertEquals(Status.NO_FACE, detector[0].processFrame(frame(128), null));
        // Unlocked with neither a face nor a pending unlock, the lock model (over 2 s) decides: no photo.
        assertNull(detector[0].processFrame(frame(128), null));
        assertEquals(Arrays.asList("capture", "lock false"), calls);

        // Locking freezes the face's light; a change of it unlocks, and the next frame captures.
        assertNull(detector[0].processFrame(frame(128), face(0.4)));
        // This face frame's status is not checked; the lock is then set by hand before luma drops
        // from 128 to 60.
        detector[0].processFrame(frame(128), face(0.4));
        detector[0].setLocked(true);
        assertEquals(Status.READY, detector[0].processFrame(frame(60), face(0.4)));
        assertNull(detector[0].processFrame(frame(60), null));
        // This part added a capture on the first face frame, an unlock when the light changed, and
        // a capture on the frame with no face.
        assertEquals(Arrays.asList("capture", "lock false", "capture", "lock false", "capture"), calls);
        // After the light change, ld reads 0.0, where the non-legacy run read 1.0.
        assertEquals(0.0, detector[0].getDebugValues().get("ld"), 0.0);
    }

    @Test
    public void evaluatesExpressionsWithOperatorsFunctionsAndVariables() throws Exception {
        ExpressionEvaluator evaluator = new ExpressionEvaluator()
                .addOperator(new ExpressionEvaluator.Operator('>', 10, 10, 66, false, (a, b, c) -> a > c ? 1 : 0))
                .addOperator(new ExpressionEvaluator.Operator('&', 5, 5, 66, false, (a, b, c) -> a == 1 && c == 1 ? 1 : 0))
                .addFunction("max", (kind, args) -> Math.max(args.nextValue(), args.nextValue()))
                .setVariable("so", 2).setOptionalVariable("vo", null);

        // 6 / 2 * (1 - 0.5) is 1.5, and 2 - 1.5 - 1.5 gives -1, so the usual precedence and
        // left-to-right order apply.
        assertEquals(-1.0, evaluator.evaluate("2 - 6 / 2 * (1 - 0.5) - 1.5"), 1e-9);
        // so * 2 is 4, and 4 > 3 gives 1; max(1, 2) > 1.5 also gives 1, so & gives 1, which holds
        // only if * binds tighter than > and > tighter than &.
        assertEquals(1.0, evaluator.evaluate("so * 2 > 3 & max(1, so) > 1.5"), 0.0);
        // -so is -2, so -2 > -3 gives 1, and 1 & 0 gives 0.
        assertEquals(0.0, evaluator.evaluate("-so > -3 & 0"), 0.0);
        assertThrows(ExpressionException.class, () -> evaluator.evaluate("vo + 1"));
        assertThrows(ExpressionException.class, () -> evaluator.evaluate("max(1)"));
        // An unclosed parenthesis throws ExpressionException.
        assertThrows(ExpressionException.class, () -> evaluator.evaluate("(so + 1"));
    }
}
