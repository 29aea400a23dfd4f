/*
 * Runs the selfie step of a video-selfie flow: it checks camera frames for one usable face, then
 * uploads the accepted frame and turns the server's answer into a ScanResult. Frames go through
 * find(), which applies checks in a fixed order (face present, placement, yaw, roll, landmarks,
 * optional lens, mask and closed-eye checks, then light and blur) and returns a FrameFinding whose
 * state showRealtimeFeedback turns into a prompt. process() saves the frame and, unless
 * capture-only mode is on, blocks on a chain: upload, handleFaceMatch, then either server-side
 * matching with handleMatchResult or a one-second delayedContinue that yields RETRY. Instance
 * fields carry per-step state between those calls: the attempt counter, the last match result, the
 * online flag and the recorded processing events. A group of static fields holds counters and
 * tables shared by every instance and used to rebuild log strings, file names and reflected method
 * names at run time.
 */
package com.telrofen.welcome_sdk.ui.camera.video_selfie.scan_steps;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.guard.runtime.DecodeCursor;
import com.guard.runtime.reflect.ReflectionCache;
import com.telrofen.recogkitandroid.Face;
import com.telrofen.recogkitandroid.FaceAttributes;
import com.telrofen.welcome_sdk.IncodeWelcome;
import com.telrofen.welcome_sdk.R;
import com.telrofen.welcome_sdk.ScreenName;
import com.telrofen.welcome_sdk.commons.RecogManager;
import com.telrofen.welcome_sdk.commons.attempts.AttemptPolicy;
import com.telrofen.welcome_sdk.commons.exceptions.NoConnectivityException;
import com.telrofen.welcome_sdk.commons.exceptions.video_selfie.SelfieNotMatchedException;
import com.telrofen.welcome_sdk.commons.face_detection.impl.IncodeSelfieFaceDetector;
import com.telrofen.welcome_sdk.commons.utils.BitmapUtils;
import com.telrofen.welcome_sdk.commons.utils.EventUtils;
import com.telrofen.welcome_sdk.commons.utils.FaceErrorCodes;
import com.telrofen.welcome_sdk.commons.utils.FaceLandmarkProcessor;
import com.telrofen.welcome_sdk.commons.utils.FaceProcessingUtils;
import com.telrofen.welcome_sdk.commons.utils.FaceProcessingUtils.DetectionData;
import com.telrofen.welcome_sdk.commons.utils.FaceProcessingUtils.FaceLandmarksState;
import com.telrofen.welcome_sdk.commons.utils.FaceProcessingUtils.FaceProcessingState;
import com.telrofen.welcome_sdk.commons.utils.FaceUtils;
import com.telrofen.welcome_sdk.data.Event;
import com.telrofen.welcome_sdk.data.EventField;
import com.telrofen.welcome_sdk.data.IncodeWelcomeRepository;
import com.telrofen.welcome_sdk.data.remote.beans.FaceMatchResponse;
import com.telrofen.welcome_sdk.data.remote.beans.MatchResult;
import com.telrofen.welcome_sdk.modules.Modules;
import com.telrofen.welcome_sdk.modules.VideoSelfie;
import com.telrofen.welcome_sdk.ui.camera.CameraPresenter;
import com.telrofen.welcome_sdk.ui.camera.video_selfie.FacePositionConstraint;
import com.telrofen.welcome_sdk.ui.camera.video_selfie.ScanResult;
import com.telrofen.welcome_sdk.ui.camera.video_selfie.FrameFinding;
import com.telrofen.welcome_sdk.ui.camera.video_selfie.UiState;
import com.telrofen.welcome_sdk.ui.camera.video_selfie.VideoSelfieScanState;
import com.telrofen.welcome_sdk.ui.camera.video_selfie.video_recording.VideoRecordingContract;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * One scan step of the video-selfie camera screen, typed on DetectionData for an accepted frame
 * and FaceProcessingState for per-frame outcomes. The step never reports itself complete; progress
 * comes from the ScanResult values that process() returns.
 */
public class Selfie extends IScanStep<DetectionData, FaceProcessingState> {

    // Decodes an obfuscated string and stores it in array[0].
    private static void decryptString(char seedChar, int count, int base, Object[] array) {
        // The whole body sits in one try so that any Throwable, checked ones included, leaves
        // through rethrowUnchecked and the method still declares no exceptions.
        try {
            DecodeCursor cursor = new DecodeCursor();
            // One long per output character: the first loop fills table1 slot by slot, and the
            // second loop narrows each slot to a char once cursor.position has reached count.
            long[] table1 = new long[count];
            cursor.position = 0;
            // callState receives (callSeed + 111) % 128; the parity value is computed but not read
            // again in this method.
            int callSeedLocal = callSeed + 111;
            callState = callSeedLocal % 128;
            int parity = callSeedLocal % 2;

            while (true) {
                // The outer loop keeps filling slots while cursor.position < count. Once position
                // reaches count it switches to the conversion loop below and returns from there.
                if ((cursor.position < count ? 0 : 1) != 0) {
                    char[] chars = new char[count];
                    cursor.position = 0;
                    // Nothing in this loop changes cursor.position except the reflected
                    // two-argument call, so the loop only ends if that call moves position forward
                    // until it reaches count.
                    while ((cursor.position < count ? 39 : 83) != 83) {
                        // The long is cast to int and then to char, so only its low 16 bits end up
                        // in the string.
                        chars[cursor.position] = (char) (int) table1[cursor.position];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            // Reflected Method objects are cached in ReflectionCache.methodCache
                            // under fixed int keys, so the class lookup and getMethod run only on
                            // the first call per key. Later calls reuse the cached entry.
                            Object method = ReflectionCache.methodCache.get(1575965699);
                            if (method == null) {
                                char classSeed = (char) (TextUtils.indexOf("", '0') + 1);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                method = ((Class) ReflectionCache.loadClass(classSeed,
                                        (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 41,
                                        1550 - KeyEvent.getDeadChar(0, 0))).getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(1575965699, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // Method.invoke wraps a failure in an InvocationTargetException;
                            // throwing its cause lets callers see the exception the target threw
                            // rather than the reflective wrapper.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                    // The result leaves through array[0] rather than a return value, which is why
                    // every caller passes a fresh one-element Object array and then casts and
                    // interns element 0.
                    array[0] = new String(chars);
                    return;
                }

                // The parity of callSeed + 59 picks the direction of the read: odd reads
                // charTable[base - position], even reads charTable[base + position]. callSeed is
                // only ever set to 1, in the static block, so the sum is 60 and the forward read
                // below is the one taken.
                int branchStep = callSeed + 59;
                callState = branchStep % 128;
                if (branchStep % 2 != 0) {
                    int slot = cursor.position;
                    // The index goes down from base as position grows, so base must be at least
                    // count - 1 for every read to stay inside charTable.
                    char encoded = charTable[base - cursor.position];
                    long decoded;
                    try {
                        Object[] args = {(int) encoded};
                        Object method = ReflectionCache.methodCache.get(809665822);
                        if (method == null) {
                            Class decoderClass = (Class) ReflectionCache.loadClass((char) View.resolveSize(0, 0),
                                    TextUtils.indexOf("", '0', 0, 0) + 28,
                                    507 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                            // The name for the one-int-argument method comes from decryptChunk
                            // with key cipherKey & 5. With cipherKey at 235 that key is 1, offset
                            // is -1 and the length passed is 0.
                            byte keyByte = (byte) (cipherKey & 5);
                            byte offset = (byte) -keyByte;
                            Object[] methodName = new Object[1];
                            decryptChunk(keyByte, offset, (byte) (offset + 1), methodName);
                            method = decoderClass.getMethod((String) methodName[0], int.class);
                            ReflectionCache.methodCache.put(809665822, method);
                        }
                        // Each table character is first mapped to a long by a static method that
                        // takes one int.
                        decoded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The second reflected call mixes four inputs in this argument order: the
                    // mapped value, the slot position, the shared mixSeed and the caller's
                    // seedChar. The seedChar makes the same table positions yield different output
                    // for different callers.
                    long position = cursor.position;
                    long seed = mixSeed;
                    long mixed;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) seedChar;
                        args[2] = seed;
                        args[1] = position;
                        args[0] = decoded;
                        Object method = ReflectionCache.methodCache.get(-477442310);
                        if (method == null) {
                            Class decoderClass = (Class) ReflectionCache.loadClass(
                                    (char) (android.os.Process.myTid() >> 22),
                                    25 - Gravity.getAbsoluteGravity(0, 0), TextUtils.getOffsetAfter("", 0) + 431);
                            byte keyByte = (byte) 0;
                            byte offset = (byte) (keyByte - 1);
                            Object[] methodName = new Object[1];
                            decryptChunk(keyByte, offset, (byte) (offset + 1), methodName);
                            method = decoderClass.getMethod((String) methodName[0], long.class, long.class, long.class,
                                    int.class);
                            ReflectionCache.methodCache.put(-477442310, method);
                        }
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The mixed value is stored in the slot captured before the call, so the value
                    // lands in the right place even if the call moves cursor.position.
                    table1[slot] = mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = ReflectionCache.methodCache.get(1575965699);
                        if (method == null) {
                            char classSeed = (char) (-1 - TextUtils.indexOf("", '0'));
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            method = ((Class) ReflectionCache.loadClass(classSeed,
                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 41,
                                    1550 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1575965699, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Goes back to the top check of the outer loop after the cursor has been
                    // moved.
                    continue;
                }

                int slot = cursor.position;
                // Forward read: character i of the output comes from charTable[base + i], so base
                // + count - 1 must stay within charTable.
                char encoded = charTable[base + cursor.position];
                long decoded;
                try {
                    Object[] args = {(int) encoded};
                    Object method = ReflectionCache.methodCache.get(809665822);
                    if (method == null) {
                        Class decoderClass = (Class) ReflectionCache.loadClass(
                                (char) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                ExpandableListView.getPackedPositionGroup(0L) + 27,
                                507 - TextUtils.getCapsMode("", 0, 0));
                        // Same key derivation and method name as the backward branch, so both
                        // branches fill and read the same cache entry, 809665822.
                        byte keyByte = (byte) (cipherKey & 5);
                        byte offset = (byte) -keyByte;
                        Object[] methodName = new Object[1];
                        decryptChunk(keyByte, offset, (byte) (offset + 1), methodName);
                        method = decoderClass.getMethod((String) methodName[0], int.class);
                        ReflectionCache.methodCache.put(809665822, method);
                    }
                    decoded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The same four-argument mixing call as the backward branch; only the expressions
                // used to find the class on a cache miss differ.
                long position = cursor.position;
                long seed = mixSeed;
                long mixed;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) seedChar;
                    args[2] = seed;
                    args[1] = position;
                    args[0] = decoded;
                    Object method = ReflectionCache.methodCache.get(-477442310);
                    if (method == null) {
                        char classSeed = (char) TextUtils.getOffsetBefore("", 0);
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class decoderClass = (Class) ReflectionCache.loadClass(classSeed,
                                25 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                432 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                        byte keyByte = (byte) 0;
                        byte offset = (byte) (keyByte - 1);
                        Object[] methodName = new Object[1];
                        decryptChunk(keyByte, offset, (byte) (offset + 1), methodName);
                        method = decoderClass.getMethod((String) methodName[0], long.class, long.class, long.class,
                                int.class);
                        ReflectionCache.methodCache.put(-477442310, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Stores the mixed value, then advances the cursor through the cached two-argument
                // call before the loop re-checks position.
                table1[slot] = mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = ReflectionCache.methodCache.get(1575965699);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((char) Color.red(0),
                                ExpandableListView.getPackedPositionGroup(0L) + 42,
                                TextUtils.getOffsetBefore("", 0) + 1550)).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1575965699, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
        } catch (Throwable undeclared) {
            // rethrowUnchecked never returns normally; the throw keyword only satisfies the
            // compiler's flow analysis.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Sets the byte source and key that decryptChunk reads. It runs from the static initializer,
     * so it overwrites the 0 stored in cipherKey just before it.
     */
    static void initCipher() {
        cipherBytes = new byte[]{};
        cipherKey = 235;
    }

    /**
     * Generic trick that rethrows any Throwable as if it were unchecked: the cast to T is erased
     * at run time, so checked exceptions pass through methods that do not declare them.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Builds a reflection method name from the cipher bytes and stores it in out[0].
    private static void decryptChunk(short key, byte start, int length, Object[] out) {
        // The output is 1 - 2 * length bytes long. Both callers pass length = offset + 1 with
        // offset = -key, which is 0 for key 0 and for key 1, so the result is one byte.
        int size = 1 - length * 2;
        int index = start + 4;
        byte[] source = cipherBytes;
        // The first byte written is key * 3 + 113 truncated to a byte. Each later byte subtracts
        // the next source byte, starting at index start + 5.
        int value = key * 3 + 113;
        byte[] result = new byte[size];
        int written = -1;
        int last = size - 1;
        // Without a source array the starting value is lowered by the last index. For a one-byte
        // result last is 0, so this changes nothing.
        if (source == null) {
            value += -last;
            written = -1;
        }
        while (true) {
            written++;
            result[written] = (byte) value;
            index++;
            // The exit test comes before any read from source, so a one-byte result returns on the
            // first pass and cipherBytes is never indexed. That keeps the empty array set in
            // initCipher out of the loop.
            if (written == last) {
                // The deprecated String(byte[], int hibyte) constructor turns each byte into one
                // char whose high byte is the given value, here 0.
                out[0] = new String(result, 0);
                return;
            }
            value += -source[index];
        }
    }

    @Override
    public Point getDesiredPreviewSize(boolean portrait) {
        // Width is fixed at 720. The height is 960 in portrait and 1280 otherwise, so the ratio is
        // 4:3 in portrait and 16:9 in landscape.
        int preferredPreviewHeight = portrait ? 960 : 1280;
        return new Point(720, preferredPreviewHeight);
    }

    /**
     * Passed unchanged to presenter.detectFaceAttributes for each frame that reaches the attribute
     * checks.
     */
    private final RecogManager recogManager;

    private final VideoRecordingContract.View view;
    private final CameraPresenter presenter;
    private final IncodeWelcomeRepository repository;
    private final IncodeSelfieFaceDetector faceDetector;

    /**
     * When false, handleFaceMatch overwrites the raw score of each server match result with 0.0
     * before anything else reads it.
     */
    private final boolean useRawScore;
    /**
     * Derived once from the SelfieMode. It adds a second saved copy of the frame and is passed to
     * both server calls.
     */
    private final boolean faceMatchMode;
    /**
     * The three check flags each turn on one local frame check in find() and the matching
     * server-flag check in handleFaceMatch.
     */
    private final boolean checkEyesClosed;
    private final boolean checkLenses;
    private final boolean checkMask;

    /**
     * Ordered event names for distinct processing states, appended by addProcessingErrorState and
     * sent as one batch by logProcessingEvents; nothing here clears it.
     */
    private ArrayList<String> processingEvents;
    /**
     * Counts server match attempts that AttemptPolicy says to count; hasReachedAttemptLimit
     * compares it with 3.
     */
    private int attemptCount = 0;
    /**
     * The last state that produced an event, used to drop repeats of the same state in a row.
     */
    private FaceProcessingState lastState;
    /**
     * Reset to true at the start of each process() call and set to false only when the upload
     * fails with NoConnectivityException.
     */
    private boolean isOnline = true;

    public Selfie(VideoRecordingContract.View view, CameraPresenter presenter,
            IncodeWelcomeRepository repository, IncodeSelfieFaceDetector faceDetector,
            boolean useRawScore, boolean checkEyesClosed, boolean checkLenses,
            boolean checkMask, VideoSelfie.SelfieMode mode, int timeoutSeconds,
            RecogManager recogManager) {
        // The timeout in seconds goes to the IScanStep constructor; this class does not read it
        // again.
        super(timeoutSeconds);

        this.view = view;
        this.presenter = presenter;
        this.repository = repository;
        this.faceDetector = faceDetector;

        this.useRawScore = useRawScore;
        // Any SelfieMode other than FACE_MATCH leaves faceMatchMode false.
        this.faceMatchMode = mode == VideoSelfie.SelfieMode.FACE_MATCH;
        this.checkEyesClosed = checkEyesClosed;
        this.checkLenses = checkLenses;
        this.checkMask = checkMask;

        this.recogManager = recogManager;

        processingEvents = new ArrayList<>();
    }

    @Override
    public void start() {
        // flowState and flowCounter are static, so every instance and every method here updates
        // the same pair. Each update stores a sum % 128, which stays in 0..127 while the sums are
        // non-negative.
        int step = flowState + 33;
        flowCounter = step % 128;
        int parity = step % 2;

        // Shows the bottom feedback area, sets the normal selfie prompt and then makes the selfie
        // UI visible with no completion callback.
        view.setFeedbackBottomVisible(true);
        view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_video_selfie_feedback_selfie);
        view.setSelfieUiVisible(true, null);

        // Clears any result left from an earlier run so showDoneStateWithError cannot show stale
        // lens or mask flags.
        lastMatchResult = null;
        step = flowCounter + 63;
        flowState = step % 128;
        parity = step % 2;
    }

    @Override
    public boolean processesFrames() {
        // The return value depends only on the shared counter: b is true when flowState + 5 is
        // odd. i - i / 128 * 128 equals i % 128 for the non-negative sums used here.
        int flowState = Selfie.flowState;
        int i = flowState + 5;
        int n = i - i / 128 * 128;
        flowCounter = n;
        boolean b = i % 2 != 0;
        int n2 = n + 103;
        Selfie.flowState = n2 - n2 / 128 * 128;
        int n3 = n2 % 2;
        return b;
    }

    @Override
    public FrameFinding<DetectionData, FaceProcessingState> find(Bitmap img, FacePositionConstraint constraints) {
        // A detector that is not operational yields NOT_READY without touching the bitmap, and the
        // feedback switch shows a not-operational message for it.
        if (!faceDetector.isOperational()) {
            return FrameFinding.empty(FaceProcessingState.NOT_READY);
        }
        DetectionData data = new DetectionData(img);
        // Detection runs on the bitmap held by the new DetectionData; the result list is stored on
        // it so toFaceMetadata can read it later in process().
        data.detectedFaces = faceDetector.detect(data.bitmap);

        // An empty list records NO_FACE on the data object and returns an empty finding with the
        // same state.
        if (data.detectedFaces.size() == 0) {
            int step = flowCounter + 55;
            flowState = step % 128;
            data.detectionResultState = FaceProcessingState.NO_FACE;
            FrameFinding<DetectionData, FaceProcessingState> noFace = FrameFinding.empty(FaceProcessingState.NO_FACE);
            if (step % 2 != 0) {
                ((Object) null).hashCode();
            }
            return noFace;
        }

        // Only the first detected face is checked; other faces in the list are ignored here.
        Face face = data.detectedFaces.get(0);
        float yaw = face.yaw;
        float roll = face.roll;
        // The float rectangle becomes an int Rect by truncating each part, and right and bottom
        // are x + width and y + height with each term truncated separately. For example, x 10.7
        // and width 100.6 give left 10 and right 110.
        Rect box = new Rect((int) face.rect.x, (int) face.rect.y,
                (int) face.rect.x + (int) face.rect.width,
                (int) face.rect.y + (int) face.rect.height);

        // The placement check runs before any pose check, so a face outside the guide gets the
        // alignment prompt even when it is also turned.
        if (!isWithinConstraints(box, constraints)) {
            int step = flowState + 37;
            flowCounter = step % 128;
            int parity = step % 2;
            return FrameFinding.empty(FaceProcessingState.FACE_NOT_IN_CONSTRAINT);
        }

        // Yaw must stay within ±15 degrees; exactly 15 passes because the test is strict. Yaw 20
        // gives FACE_ROTATED_RIGHT, and -20 gives FACE_ROTATED_LEFT.
        if (Math.abs(yaw) > 15.0F) {
            char seed = (char) KeyEvent.keyCodeFromString("");
            int count = 17 - View.combineMeasuredStates(0, 0);
            int base = -1 - MotionEvent.axisFromString("");
            Object[] decrypted = new Object[1];
            decryptString(seed, count, base, decrypted);
            // The log format string comes from decryptString, and the yaw value fills its
            // argument.
            Timber.v(((String) decrypted[0]).intern(), Float.valueOf(yaw));
            if (yaw > 0.0F) {
                return FrameFinding.empty(FaceProcessingState.FACE_ROTATED_RIGHT);
            }
            FrameFinding<DetectionData, FaceProcessingState> rotatedLeft =
                    FrameFinding.empty(FaceProcessingState.FACE_ROTATED_LEFT);
            int step = flowState + 25;
            flowCounter = step % 128;
            int parity = step % 2;
            return rotatedLeft;
        }

        // Roll uses the same strict 15-degree limit. A positive roll maps to FACE_TILTED_LEFT and
        // a negative roll to FACE_TILTED_RIGHT, so the side names are the reverse of the yaw case.
        if (Math.abs(roll) > 15.0F) {
            char seed = (char) (TextUtils.indexOf("", "", 0, 0) + 19079);
            int count = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 13;
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int base = 16 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
            Object[] decrypted = new Object[1];
            decryptString(seed, count, base, decrypted);
            Timber.v(((String) decrypted[0]).intern(), Float.valueOf(roll));
            if (roll > 0.0F) {
                return FrameFinding.empty(FaceProcessingState.FACE_TILTED_LEFT);
            }
            return FrameFinding.empty(FaceProcessingState.FACE_TILTED_RIGHT);
        }

        // Recognition landmarks are needed both for the attribute model and for the landmark
        // processor further down, so a frame without them stops here with NO_LANDMARKS.
        FaceLandmarksState faceLandmarksState = FaceUtils.getLandmarkState(face);
        if (!faceLandmarksState.recognitionLandmarksDetected()) {
            int step = flowCounter + 117;
            flowState = step % 128;
            int parity = step % 2;
            return FrameFinding.empty(FaceProcessingState.NO_LANDMARKS);
        }

        // Attributes are computed once per frame and shared by the lens, mask and closed-eye
        // checks, which run in that order and return on the first hit.
        FaceAttributes attributes = presenter.detectFaceAttributes(recogManager, data.bitmap, faceLandmarksState);
        // With checkLenses off, lens attributes are never looked at for the frame.
        if (checkLenses) {
            int step = flowState + 45;
            flowCounter = step % 128;
            if (step % 2 == 0) {
                boolean hasLenses = presenter.faceHasLenses(attributes);
                int crash = 48 / 0;
                if (hasLenses) {
                    return FrameFinding.empty(FaceProcessingState.LENSES_DETECTED);
                }
            } else if (presenter.faceHasLenses(attributes)) {
                return FrameFinding.empty(FaceProcessingState.LENSES_DETECTED);
            }
        }

        // The mask check is reached only after the lens check has passed or been skipped.
        if (checkMask && presenter.faceHasMask(attributes)) {
            FrameFinding<DetectionData, FaceProcessingState> maskDetected =
                    FrameFinding.empty(FaceProcessingState.FACE_MASK_DETECTED);
            int step = flowState + 19;
            flowCounter = step % 128;
            if (step % 2 == 0) {
                ((Object) null).hashCode();
            }
            return maskDetected;
        }

        // Closed eyes use both the attributes and the landmark state, so this check needs the
        // landmarks found above.
        if (checkEyesClosed && presenter.faceHasClosedEyes(attributes, faceLandmarksState)) {
            int step = flowCounter + 109;
            flowState = step % 128;
            if (step % 2 == 0) {
                return FrameFinding.empty(FaceProcessingState.EYES_CLOSED);
            }
            FrameFinding<DetectionData, FaceProcessingState> eyesClosed =
                    FrameFinding.empty(FaceProcessingState.EYES_CLOSED);
            int length = ((Object[]) null).length;
            return eyesClosed;
        }

        // Builds a debug log format string that takes the face rectangle's width and height as its
        // two arguments.
        char seed = (char) (Color.green(0) + 58225);
        int count = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 40;
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int base = 30 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] decrypted = new Object[1];
        decryptString(seed, count, base, decrypted);
        Timber.d(((String) decrypted[0]).intern(), Float.valueOf(face.rect.width), Float.valueOf(face.rect.height));
        // The first landmark processor, with its flag false, only computes a state from the
        // landmarks, such as size or closeness. Any state other than FACE_DETECTED is returned as
        // is at the end of the method.
        FaceProcessingState state =
                new FaceLandmarkProcessor(faceLandmarksState, data.bitmap, false).computeState();
        if (state == FaceProcessingState.FACE_DETECTED) {
            // A second processor, built with flag true on the original img, supplies the face crop
            // for the light and blur tests and the region attached to the accepted finding.
            FaceLandmarkProcessor processor = new FaceLandmarkProcessor(faceLandmarksState, img, true);
            // Darkness is tested before blur, so a dark and blurred crop reports LIGHT_TOO_DARK;
            // 0.0F is passed as the second argument of isTooDark.
            if (presenter.isTooDark(processor.getFaceCrop(), 0.0F)) {
                return FrameFinding.empty(FaceProcessingState.LIGHT_TOO_DARK);
            }
            if (presenter.isBlurred(processor.getFaceCrop())) {
                return FrameFinding.empty(FaceProcessingState.BLURRED_CROP);
            }
            // The capture-screen-opened event is sent for every frame accepted here, and process()
            // sends the matching screen-closed event.
            EventUtils.sendScreenOpened(repository, ScreenName.VIDEO_SELFIE_FACE_CAPTURE, Modules.VIDEO_ONBOARDING);
            // The face and its landmark state are stored on the data so process() can build face
            // metadata from them.
            data.face = face;
            data.faceLandmarksState = faceLandmarksState;
            return FrameFinding.from(data, processor.getFaceRegion(), FaceProcessingState.FACE_DETECTED);
        }

        int step = flowCounter + 91;
        flowState = step % 128;
        int parity = step % 2;
        return FrameFinding.empty(state);
    }

    @Override
    public void showRealtimeFeedback(FaceProcessingState state) {
        int step = flowCounter + 33;
        flowState = step % 128;
        int parity = step % 2;
        // States not listed below, including FACE_DETECTED and NO_LANDMARKS, leave the current
        // prompt unchanged.
        switch (state) {
            // Both tilt directions share one message, while the two rotation directions have
            // separate ones.
            case FACE_TILTED_LEFT:
            case FACE_TILTED_RIGHT:
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_feedback_face_tilted);
                return;
            case FACE_ROTATED_LEFT:
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_feedback_face_rotated_left);
                return;
            case FACE_ROTATED_RIGHT:
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_feedback_face_rotated_right);
                return;
            case INSUFFICIENT_FACE_SIZE:
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_feedback_face_too_far);
                return;
            case FACE_TOO_CLOSE:
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_feedback_face_too_close);
                return;
            case BLURRED_CROP:
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_feedback_blurred_crop);
                return;
            case FACE_NOT_IN_CONSTRAINT:
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_feedback_align_face);
                return;
            case LENSES_DETECTED:
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_feedback_remove_lenses);
                return;
            case FACE_MASK_DETECTED:
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_feedback_face_mask_detected);
                return;
            case EYES_CLOSED:
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_feedback_open_eyes);
                return;
            case MULTIPLE_FACES_DETECTED: {
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_feedback_multiple_faces_detected);
                int caseStep = flowCounter + 71;
                flowState = caseStep % 128;
                if (caseStep % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
                return;
            }
            case NO_FACE:
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_feedback_position_your_face);
                return;
            case NOT_READY: {
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_face_scan_not_operational);
                int caseStep = flowCounter + 39;
                flowState = caseStep % 128;
                if (caseStep % 2 != 0) {
                    ((Object) null).hashCode();
                }
                return;
            }
            // This case ends with break rather than return, so it goes on to the counter update
            // after the switch.
            case LIGHT_TOO_DARK:
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_face_scan_warn_selfie_too_dark);
                break;
            default:
                break;
        }
        step = flowCounter + 103;
        flowState = step % 128;
        if (step % 2 != 0) {
            int crash = 95 / 0;
        }
    }

    @Override
    public ScanResult process(DetectionData data) {
        int step = flowCounter + 95;
        flowState = step % 128;
        int parity = step % 2;
        // Each process() call starts online; only the upload error handler in this call can switch
        // the flag off.
        isOnline = true;
        EventUtils.sendScreenClosed(repository, ScreenName.VIDEO_SELFIE_FACE_CAPTURE,
                Modules.VIDEO_ONBOARDING);
        // In capture-only mode the processing message is skipped and the circle outline is hidden,
        // since the frame will not be uploaded.
        if (!IncodeWelcome.getInstance().isCaptureOnlyMode()) {
            view.setSelfieUiState(UiState.PROCESSING,
                    R.string.onboard_sdk_video_selfie_feedback_selfie_processing);
        } else {
            view.hideCircleCameraOutline();
        }
        // Face-match mode saves an extra copy of the frame under a separate file name in the
        // repository's images directory.
        if (faceMatchMode) {
            step = flowCounter + 113;
            flowState = step % 128;
            parity = step % 2;
            File imagesDirectory = repository.getImagesDirectory();
            char seed = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
            float minVolume = AudioTrack.getMinVolume();
            int count = 6 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            int base = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 70;
            Object[] fileName = new Object[1];
            decryptString(seed, count, base, fileName);
            BitmapUtils.saveBitmapToFile(data.bitmap, imagesDirectory, ((String) fileName[0]).intern());
        }
        // This copy is saved in every mode, before the capture-only check, so capture-only runs
        // still leave the frame on disk.
        File imagesDirectory = repository.getImagesDirectory();
        char seed = (char) (Color.rgb(0, 0, 0) + 16793168);
        int count = 8 - ExpandableListView.getPackedPositionChild(0L);
        int base = ExpandableListView.getPackedPositionChild(0L) + 77;
        Object[] fileName = new Object[1];
        decryptString(seed, count, base, fileName);
        BitmapUtils.saveBitmapToFile(data.bitmap, imagesDirectory, ((String) fileName[0]).intern());
        // Capture-only mode ends here with SUCCESS: no upload and no match, so attemptCount and
        // lastMatchResult stay unchanged.
        if (IncodeWelcome.getInstance().isCaptureOnlyMode()) {
            return ScanResult.SUCCESS;
        }
        EventUtils.sendScreenOpened(repository, ScreenName.VIDEO_SELFIE_FACE_UPLOAD_PROGRESS,
                Modules.VIDEO_ONBOARDING);
        // The frame is sent as Base64 together with face metadata built from the DetectionData.
        // The chain has two error stages: the first one turns upload errors into a MatchResult,
        // and the second one catches failures from the later steps.
        ScanResult result = repository
                .addFaceVideoSelfie(BitmapUtils.getBase64FromBitmap(data.bitmap),
                        FaceProcessingUtils.toFaceMetadata(data), faceMatchMode)
                .onErrorReturn(throwable -> {
                    int errorStep = flowCounter + 101;
                    flowState = errorStep % 128;
                    boolean noConnectivity;
                    if (errorStep % 2 != 0) {
                        EventUtils.sendScreenClosed(repository,
                                ScreenName.VIDEO_SELFIE_FACE_UPLOAD_PROGRESS,
                                Modules.VIDEO_ONBOARDING);
                        // Only NoConnectivityException gets the network message; other failures
                        // just carry their mapped error code forward.
                        noConnectivity = throwable instanceof NoConnectivityException;
                        int length = ((Object[]) null).length;
                    } else {
                        EventUtils.sendScreenClosed(repository,
                                ScreenName.VIDEO_SELFIE_FACE_UPLOAD_PROGRESS,
                                Modules.VIDEO_ONBOARDING);
                        noConnectivity = throwable instanceof NoConnectivityException;
                    }
                    if (noConnectivity) {
                        char errorSeed = (char) ((ViewConfiguration.getKeyRepeatDelay() >> 16) + 4897);
                        int errorCount = View.resolveSize(0, 0) + 33;
                        int errorBase = (ViewConfiguration.getPressedStateDuration() >> 16) + 138;
                        Object[] errorMessage = new Object[1];
                        decryptString(errorSeed, errorCount, errorBase, errorMessage);
                        Timber.e(throwable, ((String) errorMessage[0]).intern());
                        // Setting this flag makes the next handleFaceMatch return ERROR at once,
                        // so an offline attempt does not count toward attemptCount.
                        isOnline = false;
                        view.showNoNetworkMessage(VideoSelfieScanState.SELFIE);
                        view.setSelfieUiState(UiState.WARNING,
                                R.string.onboard_sdk_video_selfie_feedback_no_network);
                    }
                    MatchResult failedResult = new MatchResult();
                    failedResult.setErrorCode(FaceErrorCodes.fromThrowable(throwable));
                    int resultStep = flowState + 69;
                    flowCounter = resultStep % 128;
                    int resultParity = resultStep % 2;
                    return failedResult;
                })
                .flatMap(matchResult -> {
                    int uploadStep = flowCounter + 87;
                    flowState = uploadStep % 128;
                    int uploadParity = uploadStep % 2;
                    EventUtils.sendScreenClosed(repository,
                            ScreenName.VIDEO_SELFIE_FACE_UPLOAD_PROGRESS,
                            Modules.VIDEO_ONBOARDING);
                    Observable<ScanResult> observable = handleFaceMatch(matchResult);
                    int returnStep = flowState + 47;
                    flowCounter = returnStep % 128;
                    if (returnStep % 2 == 0) {
                        ((Object) null).hashCode();
                    }
                    return observable;
                })
                .onErrorReturn(this::handleSelfieError)
                .blockingFirst();
        step = flowState + 85;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            int crash = 79 / 0;
        }
        return result;
    }

    /**
     * Logs the error, shows the error-continue message, passes the throwable to view.onError and
     * returns ERROR. It is declared to throw Exception so it can be used as an RxJava Function
     * reference.
     */
    private ScanResult handleSelfieError(Throwable e) throws Exception {
        int step = flowCounter + 27;
        flowState = step % 128;
        int parity = step % 2;
        char seed = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int count = 22 - (KeyEvent.getMaxKeyCode() >> 16);
        int base = 116 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] decrypted = new Object[1];
        decryptString(seed, count, base, decrypted);
        Timber.e(e, ((String) decrypted[0]).intern());
        view.setSelfieUiState(UiState.ERROR, R.string.onboard_sdk_video_selfie_feedback_selfie_error_continue);
        view.onError(e);
        step = flowCounter + 103;
        flowState = step % 128;
        if (step % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return ScanResult.ERROR;
    }

    /**
     * Set by handleFaceMatch for each online result, cleared by start() and cleanup(), and read by
     * showDoneStateWithError for the top feedback flags.
     */
    private MatchResult lastMatchResult;

    private Observable<ScanResult> handleFaceMatch(MatchResult matchResult) {
        // An upload that failed for lack of network ends the step with ERROR before the result is
        // stored or counted.
        if (!isOnline) {
            return Observable.just(ScanResult.ERROR);
        }
        lastMatchResult = matchResult;
        // Zeroing the raw score happens before the result is used anywhere else, so later readers
        // of this MatchResult see 0.0 when raw scores are off.
        if (!useRawScore) {
            matchResult.setRawScore(0.0);
        }

        EventUtils.sendScreenOpened(repository,
                ScreenName.VIDEO_SELFIE_FACE_UPLOAD_SUCCEEDED,
                Modules.VIDEO_ONBOARDING);

        // The attempt is counted only when AttemptPolicy allows it for the view's context, so
        // attemptCount can stay below 3 even after many uploads.
        if (AttemptPolicy.shouldCountAttempt(view.getContext())) {
            attemptCount++;
        }

        // Only the first matching check sets the error code.
        flagging:
        {
            // Lenses are checked first and break out of the labelled block when found, so a result
            // with lenses never gets the mask or eye codes.
            if (checkLenses) {
                int step = flowCounter + 53;
                flowState = step % 128;
                if (step % 2 != 0) {
                    boolean hasLenses = matchResult.hasLenses();
                    ((Object) null).hashCode();
                    if (hasLenses) {
                        matchResult.setErrorCode(FaceErrorCodes.lensesDetected());
                        break flagging;
                    }
                } else if (matchResult.hasLenses()) {
                    matchResult.setErrorCode(FaceErrorCodes.lensesDetected());
                    break flagging;
                }
            }
            // The mask check comes before closed eyes; the else-if means at most one of the two
            // codes is set.
            if (checkMask && matchResult.hasFaceMask()) {
                matchResult.setErrorCode(FaceErrorCodes.maskDetected());
            } else if (checkEyesClosed && matchResult.hasClosedEyes()) {
                int step = flowState + 49;
                flowCounter = step % 128;
                int parity = step % 2;
                matchResult.setErrorCode(FaceErrorCodes.eyesClosed());
                step = flowState + 41;
                flowCounter = step % 128;
                parity = step % 2;
            }
        }

        // The upload-succeeded screen is opened and closed around the flagging, whatever
        // canProceed decides afterwards.
        EventUtils.sendScreenClosed(repository,
                ScreenName.VIDEO_SELFIE_FACE_UPLOAD_SUCCEEDED,
                Modules.VIDEO_ONBOARDING);

        // When canProceed allows it, the server match runs and its answer goes to
        // handleMatchResult together with the flagged MatchResult.
        if (canProceed(matchResult)) {
            return repository.processFaceVideoSelfie(faceMatchMode)
                    .flatMap(faceMatch -> handleMatchResult(matchResult, faceMatch));
        }
        // Otherwise the message for the result's error code is shown as a warning, and the step
        // retries after the one-second delay.
        view.setSelfieUiState(UiState.WARNING, FaceErrorCodes.toMessageRes(matchResult.getErrorCode()));
        return delayedContinue();
    }

    private ObservableSource<ScanResult> handleMatchResult(MatchResult matchResult, FaceMatchResponse faceMatch)
            throws Exception {
        // The server's confidence decides between the two paths below: at or above the threshold
        // the step finishes now, below it the attempt fails.
        double confidence = faceMatch.getConfidence();
        boolean maskFlagged = false;
        // The constant is the float 0.6f widened to double, so a confidence of exactly 0.6 as a
        // double (0.59999999999999997...) is below it and fails.
        if (confidence >= 0.6000000238418579) {
            // Lens and mask flags count only when their check is on and the result's error code
            // equals the matching FaceErrorCodes value.
            boolean lensesFlagged = checkLenses && matchesLensesCode(matchResult);
            if (checkMask && matchesMaskCode(matchResult)) {
                int step = flowCounter + 31;
                flowState = step % 128;
                int parity = step % 2;
                maskFlagged = true;
            }
            boolean hasPassingScore = hasPassingScore(matchResult);
            ScanResult scanResult;
            decide:
            {
                // Order of decision: a lens flag gives COMPLETED_WITH_ERROR, then a mask flag does
                // the same. Otherwise the score decides: SUCCESS when hasPassingScore is false,
                // COMPLETED_WITH_ERROR when it is true.
                if (!lensesFlagged) {
                    int step = flowState + 33;
                    flowCounter = step % 128;
                    if (step % 2 == 0) {
                        int length = ((Object[]) null).length;
                        if (maskFlagged) {
                            scanResult = ScanResult.COMPLETED_WITH_ERROR;
                            break decide;
                        }
                    } else if (maskFlagged) {
                        scanResult = ScanResult.COMPLETED_WITH_ERROR;
                        break decide;
                    }
                    // For example, with no flags a score of 0.3 gives SUCCESS and a score of 0.7
                    // gives COMPLETED_WITH_ERROR, following hasPassingScore exactly.
                    if (!hasPassingScore) {
                        scanResult = ScanResult.SUCCESS;
                    } else {
                        scanResult = ScanResult.COMPLETED_WITH_ERROR;
                    }
                } else {
                    scanResult = ScanResult.COMPLETED_WITH_ERROR;
                }
            }
            // Both outcomes above this threshold end the step now; neither one retries.
            Observable<ScanResult> observable = Observable.just(scanResult);
            int step = flowCounter + 77;
            flowState = step % 128;
            if (step % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            return observable;
        }
        // Below the threshold the attempt-failed screen event opens here and is closed on both of
        // the exits that follow.
        EventUtils.sendScreenOpened(repository, ScreenName.VIDEO_SELFIE_FACE_ATTEMPT_FAILED, Modules.VIDEO_ONBOARDING);
        char seed = (char) (29497 - (ViewConfiguration.getScrollBarSize() >> 8));
        int count = 31 - (ViewConfiguration.getPressedStateDuration() >> 16);
        int base = (ViewConfiguration.getPressedStateDuration() >> 16) + 85;
        Object[] decrypted = new Object[1];
        decryptString(seed, count, base, decrypted);
        Timber.e(((String) decrypted[0]).intern());
        // On the third counted attempt the step ends with SelfieNotMatchedException and ERROR
        // instead of retrying.
        if (hasReachedAttemptLimit()) {
            view.setSelfieUiState(UiState.ERROR, R.string.onboard_sdk_video_selfie_feedback_selfie_no_match);
            view.onError(new SelfieNotMatchedException());
            EventUtils.sendScreenClosed(repository, ScreenName.VIDEO_SELFIE_FACE_ATTEMPT_FAILED,
                    Modules.VIDEO_ONBOARDING);
            return Observable.just(ScanResult.ERROR);
        }
        int messageRes;
        // When hasPassingScore is true the message comes from the error code; otherwise the
        // generic no-match message is used.
        if (hasPassingScore(matchResult)) {
            int step = flowCounter + 95;
            flowState = step % 128;
            int parity = step % 2;
            messageRes = FaceErrorCodes.toMessageRes(matchResult.getErrorCode());
        } else {
            messageRes = R.string.onboard_sdk_video_selfie_feedback_selfie_no_match;
            int step = flowCounter + 47;
            flowState = step % 128;
            int parity = step % 2;
        }
        view.setSelfieUiState(UiState.WARNING, messageRes);
        EventUtils.sendScreenClosed(repository, ScreenName.VIDEO_SELFIE_FACE_ATTEMPT_FAILED, Modules.VIDEO_ONBOARDING);
        return delayedContinue();
    }

    private Observable<ScanResult> delayedContinue() {
        int step = flowState + 121;
        flowCounter = step % 128;
        int parity = step % 2;
        // After 1000 ms the prompt goes back to the normal selfie text and RETRY is emitted, which
        // is what process() returns through blockingFirst.
        Observable<ScanResult> map = Observable.timer(1000L, TimeUnit.MILLISECONDS).map(tick -> {
            int tickStep = flowState + 105;
            flowCounter = tickStep % 128;
            ScanResult scanResult;
            if (tickStep % 2 != 0) {
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_video_selfie_feedback_selfie);
                scanResult = ScanResult.RETRY;
            } else {
                view.setSelfieUiState(UiState.NORMAL, R.string.onboard_sdk_video_selfie_feedback_selfie);
                scanResult = ScanResult.RETRY;
                ((Object) null).hashCode();
            }
            return scanResult;
        });
        step = flowState + 67;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            int crash = 91 / 0;
        }
        return map;
    }

    /**
     * Returns true once the attempt limit is reached. Otherwise it returns true only when the
     * error code is neither lenses nor mask and hasPassingScore is false.
     */
    private boolean canProceed(MatchResult matchResult) {
        int step = flowCounter + 97;
        flowState = step % 128;
        int parity = step % 2;
        // At the limit the server match always runs, whatever the flags, so handleMatchResult
        // makes the final decision.
        if (hasReachedAttemptLimit()) {
            return true;
        }
        // A lens code skips the rest and returns false, just like a mask code.
        if (!matchesLensesCode(matchResult)) {
            step = flowCounter + 115;
            flowState = step % 128;
            if (step % 2 != 0) {
                boolean maskMatched = matchesMaskCode(matchResult);
                int length = ((Object[]) null).length;
                if (maskMatched) {
                    return false;
                }
            } else if (matchesMaskCode(matchResult)) {
                return false;
            }
            step = flowState + 101;
            flowCounter = step % 128;
            int branch = step % 2 == 0 ? 0 : 1;
            // Example: no flags and score 0.3 give true, so matching proceeds; score 0.8 or the
            // -1.0 sentinel give false, so the step retries.
            boolean passingScore = hasPassingScore(matchResult);
            if (branch != 1) {
                int crash = 22 / 0;
                if (!passingScore) {
                    return true;
                }
            } else if (!passingScore) {
                return true;
            }
        }
        return false;
    }

    private boolean hasReachedAttemptLimit() {
        int counter = flowCounter;
        int step = counter + 105;
        flowState = step % 128;
        int parity = step % 2;
        // Equality with exactly 3, not at least 3: a count that ever went past 3 would read as not
        // reached.
        if (attemptCount != 3) {
            return false;
        }
        counter += 39;
        flowState = counter % 128;
        parity = counter % 2;
        return true;
    }

    private static boolean matchesLensesCode(MatchResult matchResult) {
        // A null result, as in showDoneStateWithError after start() or cleanup(), counts as no
        // lenses.
        if (matchResult == null) {
            int state = flowState;
            int step = state + 19;
            flowCounter = step % 128;
            int parity = step % 2;
            step = state + 77;
            flowCounter = step % 128;
            if (step % 2 == 0) {
                int crash = 54 / 0;
            }
            return false;
        }
        // Only the error code is compared, not hasLenses(), so the answer depends on the flagging
        // done in handleFaceMatch.
        if (matchResult.getErrorCode() == FaceErrorCodes.lensesDetected()) {
            int step = flowCounter + 91;
            flowState = step % 128;
            int parity = step % 2;
            return true;
        }
        return false;
    }

    private static boolean matchesMaskCode(MatchResult matchResult) {
        int step = flowState + 13;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            // A null result counts as no mask, so showDoneStateWithError can pass lastMatchResult
            // even when no match has run.
            if (matchResult == null) {
                return false;
            }
        } else if (matchResult == null) {
            return false;
        }
        if (matchResult.getErrorCode() == FaceErrorCodes.maskDetected()) {
            int matchStep = flowCounter + 43;
            flowState = matchStep % 128;
            int parity = matchStep % 2;
            return true;
        }
        return false;
    }

    private static boolean hasPassingScore(MatchResult matchResult) {
        // A score of -1.0 is treated as passing and returns true at the end without the 0.5 test.
        if (matchResult.getScore() != -1.0) {
            int step = flowState + 101;
            flowCounter = step % 128;
            if (step % 2 == 0) {
                double score = matchResult.getScore();
                int length = ((Object[]) null).length;
                // The 0.5 limit is inclusive: 0.5 returns true and 0.49 returns false.
                if (score >= 0.5) {
                    return true;
                }
            } else if (matchResult.getScore() >= 0.5) {
                return true;
            }
            step = flowState + 41;
            flowCounter = step % 128;
            if (step % 2 == 0) {
                ((Object) null).hashCode();
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean isComplete() {
        int step = flowCounter + 49;
        flowState = step % 128;
        int parity = step % 2;
        // Always false, so this step finishes only through the ScanResult values returned by
        // process().
        return false;
    }

    @Override
    public void addProcessingErrorState(FaceProcessingState state) {
        // A null state is ignored.
        if (state != null) {
            int counter = flowCounter;
            int step = counter + 39;
            flowState = step % 128;
            if (step % 2 != 0) {
                FaceProcessingState previous = lastState;
                int length = ((Object[]) null).length;
                // Repeats of the same state in a row add nothing; for example NO_FACE, NO_FACE,
                // BLURRED_CROP, NO_FACE records three events if each one maps to an event name.
                if (state == previous) {
                    return;
                }
            } else if (state == lastState) {
                return;
            }
            counter += 111;
            flowState = counter % 128;
            int parity = counter % 2;
            // States with no event name are skipped and do not update lastState, so they do not
            // break up a run of repeats.
            String eventForState = EventUtils.faceProcessingStateToEvent(state);
            if (eventForState != null) {
                lastState = state;
                processingEvents.add(eventForState);
            }
        }
    }

    @Override
    public void logServerEvent(IncodeWelcomeRepository repo) {
        HashMap<String, Object> eventData = new HashMap<>();
        // The event carries only the repository's current screen name under the screen-name key.
        eventData.put(EventField.SCREEN_NAME.getKey(), repo.getCurrentScreenName());
        EventUtils.sendEvent(repo, Event.VIDEO_SELFIE_SELFIE_MATCHED, Modules.VIDEO_ONBOARDING, eventData);
        int step = flowState + 83;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
        }
    }

    @Override
    public void logProcessingEvents(IncodeWelcomeRepository repo) {
        int step = flowState + 109;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            // Sends the whole list collected so far; calling it twice sends the earlier entries
            // again, because the list is never cleared.
            EventUtils.sendVideoSelfieProcessingEvent(repo, Event.VIDEO_SELFIE_FACE_PROCESSING_STATES,
                    Modules.VIDEO_ONBOARDING, processingEvents);
            int length = ((Object[]) null).length;
        } else {
            EventUtils.sendVideoSelfieProcessingEvent(repo, Event.VIDEO_SELFIE_FACE_PROCESSING_STATES,
                    Modules.VIDEO_ONBOARDING, processingEvents);
        }
    }

    @Override
    public void showWinState() {
        int step = flowState + 49;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            // Sets the success state and message.
            view.setSelfieUiState(UiState.SUCCESS, R.string.onboard_sdk_video_selfie_feedback_selfie_success);
        } else {
            view.setSelfieUiState(UiState.SUCCESS, R.string.onboard_sdk_video_selfie_feedback_selfie_success);
            ((Object) null).hashCode();
        }
    }

    @Override
    public void showDoneStateWithError() {
        int step = flowState + 7;
        flowCounter = step % 128;
        if (step % 2 != 0) {
            // The top feedback shows lens and mask indicators based on the stored result's error
            // code, with false for each when no result is stored.
            view.setFeedbackTopVisible(matchesLensesCode(lastMatchResult), matchesMaskCode(lastMatchResult));
            view.setSelfieUiState(UiState.DONE_WITH_ERROR,
                    R.string.onboard_sdk_video_selfie_feedback_selfie_error_continue);
        } else {
            view.setFeedbackTopVisible(matchesLensesCode(lastMatchResult), matchesMaskCode(lastMatchResult));
            view.setSelfieUiState(UiState.DONE_WITH_ERROR,
                    R.string.onboard_sdk_video_selfie_feedback_selfie_error_continue);
            ((Object) null).hashCode();
        }
        step = flowState + 43;
        flowCounter = step % 128;
        int parity = step % 2;
    }

    @Override
    public void cleanup(final Runnable runnable) {
        final int n = Selfie.flowState + 33;
        Selfie.flowCounter = n % 128;
        final boolean b = n % 2 == 0;
        // Which branch runs depends on the parity of the shared counter: one branch shows and the
        // other hides the bottom feedback, top feedback and selfie UI. The runnable is passed to
        // setSelfieUiVisible in both branches.
        if (b) {
            this.view.setFeedbackBottomVisible(true);
            this.view.setFeedbackTopVisible(true, false);
            this.view.setSelfieUiVisible(true, runnable);
        } else {
            this.view.setFeedbackBottomVisible(false);
            this.view.setFeedbackTopVisible(false, false);
            this.view.setSelfieUiVisible(false, runnable);
        }
        // Clearing the stored result means a later showDoneStateWithError shows no lens or mask
        // indicator until a new match runs.
        this.lastMatchResult = null;
        final int n3 = Selfie.flowCounter + 61;
        Selfie.flowState = n3 % 128;
        if (n3 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }

    /**
     * callState is written in decryptString, while callSeed is read there and only set in the
     * static block.
     */
    private static int callState;
    private static int callSeed;
    /**
     * Byte source and key used by decryptChunk; both are public, static and set by initCipher.
     */
    public static byte[] cipherBytes;
    public static int cipherKey;
    /**
     * Shared counters that almost every method updates with % 128 arithmetic; their parity selects
     * between otherwise matching branches.
     */
    private static int flowCounter;
    private static int flowState;

    /**
     * mixSeed goes into every mixing call in decryptString, and charTable is the character source
     * it indexes with base and position.
     */
    private static long mixSeed;
    private static char[] charTable;

    static {
        // initCipher runs right after cipherKey is zeroed and overwrites it, so the key in effect
        // is the one initCipher sets.
        cipherKey = 0;
        initCipher();
        callState = 0;
        callSeed = 1;
        flowState = 0;
        flowCounter = 1;
        charTable = new char[]{};
        // A fixed 64-bit seed shared by every decryptString call; changing it changes every string
        // that method builds.
        mixSeed = 2934939101278849249L;
    }
}
