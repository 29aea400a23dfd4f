/*
 * Builds string constants when the class is initialized: the static initializer fills a byte table
 * and a 1329-char mask table, then calls decodeString twice to turn slices of the mask into the
 * public strings stringValue2 and stringValue, and finally stores a HoldStill autocapture mode.
 * decodeString maps each mask char to a long through methods it finds by reflection and caches in
 * ReflectionCache.methodCache, and decodeName builds the names of two of those methods from the
 * byte table. loadMask must run before any decodeString call, because decodeString reads both mask
 * and decodeKey. Failures are rethrown unchecked through rethrow, so any error here aborts class
 * initialization with an ExceptionInInitializerError.
 */
package com.telrofen.welcome_sdk.commons;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.protect.runtime.SelfieTimeout;
import com.protect.runtime.reflect.ReflectionCache;
import com.telrofen.welcome_sdk.modules.IdScan;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

final public class StringDecoder {
    /**
     * Byte table that decodeName reads when it builds method names; it is assigned by initData
     * during static initialization.
     */
    public static byte[] data = null;
    public static int keySeed;
    public static String stringValue3;
    /**
     * Long passed unchanged to the per-character decoding method for every position of every
     * string; it is set only by loadMask.
     */
    private static long decodeKey;
    /**
     * Char table holding the values that decodeString reads as mask[offset + position]; its length
     * of 1329 bounds every offset plus length that callers may pass.
     */
    private static char[] mask;
    public static String stringValue4;
    public static String stringValue5;
    /**
     * decodeState and decodeStateNext are stepped by decodeString and always reduced modulo 128,
     * so they stay in 0..127 starting from the values the initializer assigns.
     */
    private static int decodeState;
    private static int decodeStateNext;
    private static int initState;
    private static int initStateNext;
    public static String stringValue2;
    public static String stringValue;
    /**
     * Autocapture mode fixed once at class initialization, after both strings have been decoded.
     */
    public static final IdScan.AutocaptureUXMode captureMode;

    static {
        // initData must come first so that data is non-null before decodeName runs during the
        // decodeString calls below.
        initData();
        decodeState = 0;
        decodeStateNext = 1;
        initState = 0;
        initStateNext = 1;
        // loadMask fills mask and decodeKey, both of which decodeString reads, so it must run
        // before the two decode calls further down.
        loadMask();
        TextUtils.getOffsetAfter("", 0);
        TextUtils.indexOf("", "", 0, 0);
        View.resolveSize(0, 0);
        ExpandableListView.getPackedPositionChild(0L);
        ViewConfiguration.getMaximumFlingVelocity();
        ImageFormat.getBitsPerPixel(0);
        View.combineMeasuredStates(0, 0);
        ViewConfiguration.getJumpTapTimeout();
        TextUtils.indexOf("", "", 0);
        MotionEvent.axisFromString("");
        ViewConfiguration.getJumpTapTimeout();
        ViewConfiguration.getMaximumFlingVelocity();
        ViewConfiguration.getDoubleTapTimeout();
        ViewConfiguration.getTouchSlop();
        Gravity.getAbsoluteGravity(0, 0);
        KeyEvent.getDeadChar(0, 0);
        SystemClock.currentThreadTimeMillis();
        ExpandableListView.getPackedPositionForChild(0, 0);
        ViewConfiguration.getTapTimeout();
        android.os.Process.getElapsedCpuTime();
        TextUtils.getOffsetAfter("", 0);
        SystemClock.elapsedRealtimeNanos();
        ViewConfiguration.getScrollDefaultDelay();
        ViewConfiguration.getPressedStateDuration();
        ViewConfiguration.getMaximumDrawingCacheSize();
        ViewConfiguration.getWindowTouchSlop();
        android.os.Process.getElapsedCpuTime();
        TextUtils.indexOf("", "");
        TextUtils.getOffsetAfter("", 0);
        Gravity.getAbsoluteGravity(0, 0);
        ViewConfiguration.getMinimumFlingVelocity();
        ViewConfiguration.getScrollDefaultDelay();
        ViewConfiguration.getMaximumDrawingCacheSize();
        ImageFormat.getBitsPerPixel(0);
        Color.blue(0);
        ExpandableListView.getPackedPositionGroup(0L);
        ViewConfiguration.getScrollBarFadeDuration();
        ViewConfiguration.getScrollBarFadeDuration();
        TextUtils.indexOf("", '0', 0, 0);
        View.MeasureSpec.getMode(0);
        TextUtils.indexOf("", '0', 0);
        TypedValue.complexToFloat(0);
        TextUtils.getOffsetAfter("", 0);
        KeyEvent.normalizeMetaState(0);
        SystemClock.currentThreadTimeMillis();
        TextUtils.getOffsetAfter("", 0);
        TextUtils.lastIndexOf("", '0', 0);
        ImageFormat.getBitsPerPixel(0);
        ViewConfiguration.getTapTimeout();
        ViewConfiguration.getScrollFriction();
        KeyEvent.getDeadChar(0, 0);
        AndroidCharacter.getMirror('0');
        android.os.Process.getGidForName("");
        View.MeasureSpec.getMode(0);
        ViewConfiguration.getScrollBarFadeDuration();
        ExpandableListView.getPackedPositionForGroup(0);
        Color.red(0);
        KeyEvent.keyCodeFromString("");
        TypedValue.complexToFloat(0);
        AudioTrack.getMinVolume();
        ViewConfiguration.getMaximumFlingVelocity();
        AudioTrack.getMinVolume();
        Color.red(0);
        TextUtils.getCapsMode("", 0, 0);
        KeyEvent.normalizeMetaState(0);
        TextUtils.indexOf("", "", 0, 0);
        ViewConfiguration.getMaximumDrawingCacheSize();
        TextUtils.getOffsetAfter("", 0);
        AudioTrack.getMinVolume();
        AndroidCharacter.getMirror('0');
        TypedValue.complexToFloat(0);
        android.os.Process.getThreadPriority(0);
        KeyEvent.getDeadChar(0, 0);
        TypedValue.complexToFloat(0);
        ViewConfiguration.getScrollBarSize();
        android.os.Process.getGidForName("");
        Color.alpha(0);
        ViewConfiguration.getDoubleTapTimeout();
        Gravity.getAbsoluteGravity(0, 0);
        ViewConfiguration.getKeyRepeatTimeout();
        Color.alpha(0);
        TextUtils.indexOf("", "", 0, 0);
        ExpandableListView.getPackedPositionType(0L);
        ViewConfiguration.getDoubleTapTimeout();
        ViewConfiguration.getMaximumDrawingCacheSize();
        TextUtils.lastIndexOf("", '0', 0, 0);
        View.combineMeasuredStates(0, 0);
        KeyEvent.getDeadChar(0, 0);
        TextUtils.lastIndexOf("", '0');
        ViewConfiguration.getWindowTouchSlop();
        android.os.Process.myTid();
        ExpandableListView.getPackedPositionForChild(0, 0);
        View.resolveSize(0, 0);
        View.resolveSizeAndState(0, 0, 0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        View.combineMeasuredStates(0, 0);
        SystemClock.uptimeMillis();
        TextUtils.getCapsMode("", 0, 0);
        ExpandableListView.getPackedPositionType(0L);
        TextUtils.lastIndexOf("", '0');
        View.MeasureSpec.makeMeasureSpec(0, 0);
        android.os.Process.getGidForName("");
        Gravity.getAbsoluteGravity(0, 0);
        TextUtils.lastIndexOf("", '0', 0);
        ExpandableListView.getPackedPositionChild(0L);
        android.os.Process.getGidForName("");
        android.os.Process.myTid();
        PointF.length(0.0F, 0.0F);
        TextUtils.getOffsetBefore("", 0);
        View.getDefaultSize(0, 0);
        TextUtils.getOffsetAfter("", 0);
        KeyEvent.getMaxKeyCode();
        KeyEvent.getDeadChar(0, 0);
        Color.rgb(0, 0, 0);
        ExpandableListView.getPackedPositionGroup(0L);
        SystemClock.uptimeMillis();
        Color.red(0);
        android.os.Process.myPid();
        Color.argb(0, 0, 0, 0);
        ViewConfiguration.getMaximumFlingVelocity();
        Gravity.getAbsoluteGravity(0, 0);
        TextUtils.indexOf("", '0', 0, 0);
        View.resolveSizeAndState(0, 0, 0);
        ViewConfiguration.getScrollBarFadeDuration();
        ViewConfiguration.getDoubleTapTimeout();
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        ViewConfiguration.getScrollBarSize();
        TextUtils.getCapsMode("", 0, 0);
        ExpandableListView.getPackedPositionForGroup(0);
        TextUtils.indexOf("", '0', 0);
        View.resolveSize(0, 0);
        TextUtils.indexOf("", '0');
        View.MeasureSpec.getSize(0);
        android.os.Process.getGidForName("");
        SystemClock.currentThreadTimeMillis();
        TextUtils.getCapsMode("", 0, 0);
        ViewConfiguration.getDoubleTapTimeout();
        View.MeasureSpec.getMode(0);
        TextUtils.getOffsetAfter("", 0);
        View.combineMeasuredStates(0, 0);
        ExpandableListView.getPackedPositionForGroup(0);
        PointF.length(0.0F, 0.0F);
        android.os.Process.getElapsedCpuTime();
        PointF.length(0.0F, 0.0F);
        TextUtils.indexOf("", '0', 0, 0);
        Color.alpha(0);
        SystemClock.elapsedRealtimeNanos();
        ExpandableListView.getPackedPositionForGroup(0);
        android.os.Process.myTid();
        ViewConfiguration.getMinimumFlingVelocity();
        View.combineMeasuredStates(0, 0);
        TextUtils.indexOf("", "");
        AudioTrack.getMinVolume();
        TextUtils.getTrimmedLength("");
        Color.red(0);
        KeyEvent.getDeadChar(0, 0);
        ViewConfiguration.getScrollDefaultDelay();
        ExpandableListView.getPackedPositionForGroup(0);
        ViewConfiguration.getFadingEdgeLength();
        TextUtils.indexOf("", '0', 0);
        ViewConfiguration.getZoomControlsTimeout();
        ViewConfiguration.getEdgeSlop();
        Gravity.getAbsoluteGravity(0, 0);
        ExpandableListView.getPackedPositionChild(0L);
        ViewConfiguration.getPressedStateDuration();
        TypedValue.complexToFloat(0);
        ViewConfiguration.getMinimumFlingVelocity();
        ViewConfiguration.getJumpTapTimeout();
        ViewConfiguration.getWindowTouchSlop();
        View.MeasureSpec.getSize(0);
        SystemClock.currentThreadTimeMillis();
        ViewConfiguration.getZoomControlsTimeout();
        SystemClock.elapsedRealtime();
        TextUtils.lastIndexOf("", '0', 0, 0);
        ViewConfiguration.getScrollFriction();
        ViewConfiguration.getKeyRepeatTimeout();
        Color.blue(0);
        KeyEvent.keyCodeFromString("");
        Color.argb(0, 0, 0, 0);
        MotionEvent.axisFromString("");
        TypedValue.complexToFloat(0);
        TextUtils.lastIndexOf("", '0', 0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        android.os.Process.myPid();
        View.getDefaultSize(0, 0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        AudioTrack.getMinVolume();
        AndroidCharacter.getMirror('0');
        Color.argb(0, 0, 0, 0);
        ViewConfiguration.getMaximumFlingVelocity();
        ViewConfiguration.getFadingEdgeLength();
        Color.green(0);
        // Decode the two public strings from the mask table
        char firstKey = (char) (-1 - android.os.Process.getGidForName(""));
        int firstLength = ExpandableListView.getPackedPositionChild(0L) + 4;
        int firstOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1308;
        // A one-slot array serves as an out-parameter, because decodeString returns void and
        // writes its String into result[0].
        Object[] firstResult = new Object[1];
        decodeString(firstKey, firstLength, firstOffset, firstResult);
        // intern returns the pooled instance, so this field compares identical with any equal
        // string constant elsewhere in the program.
        stringValue2 = ((String) firstResult[0]).intern();
        // The second string uses its own key, length and offset, so the two decodings share only
        // mask, decodeKey and the cached methods.
        char secondKey = (char) (View.resolveSize(0, 0) + 6092);
        int secondLength = TextUtils.indexOf("", "", 0) + 18;
        int secondOffset = 1311 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] secondResult = new Object[1];
        decodeString(secondKey, secondLength, secondOffset, secondResult);
        stringValue = ((String) secondResult[0]).intern();
        captureMode = new IdScan.AutocaptureUXMode.HoldStill();
        int nextState = initState + 95;
        // Keeps initStateNext in 0..127 by taking the sum modulo 128.
        initStateNext = nextState % 128;
        int parity = nextState % 2;
    }

    // Decodes length chars of the mask table starting at offset, using key, into result[0]
    private static void decodeString(char key, int length, int offset, Object[] result) {
        // Works in two passes over the same cursor: the first fills one long per position from the
        // mask, and the second truncates each long to a char and builds the String. Every
        // reflective failure ends in the outer catch, which rethrows it unchecked.
        try {
            // cursor.position is the only loop index for both passes. No shown line increments it;
            // it is only reset to 0, so both loops depend on the (cursor, cursor) call to move it
            // forward.
            SelfieTimeout cursor = new SelfieTimeout();
            // One slot per output char, filled in the first pass and read back in the second.
            long[] decoded = new long[length];
            cursor.position = 0;
            while (true) {
                // Ternary on 31/40 chooses the phase: while position < length the first pass
                // continues below, and once position reaches length control enters the second
                // pass. When length is 0, the first pass is skipped and an empty String results.
                if ((cursor.position < length ? 31 : 40) != 31) {
                    // Second pass: cursor.position is reset so the same cursor walks the decoded
                    // array from 0 again.
                    char[] chars = new char[length];
                    cursor.position = 0;
                    while (true) {
                        // When position reaches length, the finished char array becomes the result
                        // and the method returns; this is the only normal exit.
                        if ((cursor.position < length ? 18 : 30) != 18) {
                            result[0] = new String(chars);
                            return;
                        }
                        // Casting long to int to char keeps only the low 16 bits, so a decoded
                        // value of 0x10041 becomes char 0x41.
                        chars[cursor.position] = (char) (int) decoded[cursor.position];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            // Method under key 1575965699 is resolved once and cached, then reused
                            // by every later position and call in both passes.
                            Object method = ReflectionCache.methodCache.get(1575965699);
                            if (method == null) {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                method = ((Class) ReflectionCache.loadClass((char) (1
                                        - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                        (ViewConfiguration.getWindowTouchSlop() >> 8) + 42, Color.blue(0) + 1550))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(1575965699, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            // Method.invoke wraps an exception thrown by the target in
                            // InvocationTargetException; rethrowing getCause passes on the
                            // target's own exception and falls back to the wrapper only when no
                            // cause is present.
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int state = decodeStateNext + 61;
                        decodeState = state % 128;
                        int parity = state % 2;
                    }
                }
                // Keeps decodeStateNext in 0..127 by taking the sum modulo 128.
                int state = decodeState + 29;
                decodeStateNext = state % 128;
                int parity = state % 2;
                // Position is captured before the reflective calls, so the result is stored in
                // this slot even if those calls change cursor.position.
                int index = cursor.position;
                // The read goes out of bounds if offset plus length exceeds the 1329 chars of
                // mask.
                char maskChar = mask[offset + cursor.position];
                long maskValue;
                try {
                    // The mask char is widened to int because the resolved method is looked up
                    // with an int parameter, and its return is unboxed as Long.
                    Object[] args = {(int) maskChar};
                    Object method = ReflectionCache.methodCache.get(809665822);
                    if (method == null) {
                        Class loadedClass = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getTouchSlop()
                                >> 8), (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 27,
                                507 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                        // start is -1 and zero is 0, so decodeName gets offset -1, count 0 and
                        // base 0. The name therefore has one char, built from 116 - 0 * 3 = 116.
                        byte start = (byte) -1;
                        byte zero = (byte) (start + 1);
                        Object[] nameResult = new Object[1];
                        decodeName(start, zero, (byte) zero, nameResult);
                        method = loadedClass.getMethod((String) nameResult[0], int.class);
                        ReflectionCache.methodCache.put(809665822, method);
                    }
                    // First transform: one mask char becomes a long, which then feeds the
                    // four-argument method below.
                    maskValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long position = cursor.position;
                long currentKey = decodeKey;
                long decodedValue;
                try {
                    Object[] args = new Object[4];
                    // Argument order must match the getMethod signature (long, long, long, int):
                    // mask value, position, decodeKey, then the per-string key widened to int.
                    args[3] = (int) key;
                    args[2] = currentKey;
                    args[1] = position;
                    args[0] = maskValue;
                    Object method = ReflectionCache.methodCache.get(-477442310);
                    if (method == null) {
                        Class loadedClass = (Class) ReflectionCache.loadClass((char) View.getDefaultSize(0, 0),
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 25,
                                Gravity.getAbsoluteGravity(0, 0) + 431);
                        byte start = (byte) -1;
                        byte zero = (byte) (start + 1);
                        Object[] nameResult = new Object[1];
                        // Same call as before but with base 1, so the single name char comes from
                        // 116 - 1 * 3 = 113, which makes this name differ from the first lookup's.
                        decodeName(start, zero, (byte) (zero + 1), nameResult);
                        method = loadedClass.getMethod((String) nameResult[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-477442310, method);
                    }
                    // Second transform: this long is the value whose low 16 bits become the output
                    // char in the second pass.
                    decodedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[index] = decodedValue;
                try {
                    // Same cached (cursor, cursor) method as in the second pass; it runs after
                    // each slot is stored and before the next loop test.
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = ReflectionCache.methodCache.get(1575965699);
                    if (method == null) {
                        // The class arguments are built from different framework calls than in the
                        // second pass, but both paths store under the same cache key, so whichever
                        // runs first decides the cached method.
                        method = ((Class) ReflectionCache.loadClass((char) (-1 - ImageFormat.getBitsPerPixel(0)),
                                42 - TextUtils.getOffsetAfter("", 0), TextUtils.getOffsetBefore("", 0) + 1550))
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
            }
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables from reflection leave this method without a throws
            // clause; the throw keyword only satisfies the compiler, since rethrow never returns.
            throw rethrow(undeclared);
        }
    }

    // Builds a method name from the data table into result[0]
    private static void decodeName(byte offset, short count, byte base, Object[] result) {
        // Reading starts at offset + 4, and each step pre-increments index, so the first table
        // byte read is data[offset + 5].
        int index = offset + 4;
        // Output length is count * 4 + 1, so a count of 0 gives a one-char name and the loop body
        // after the first store never runs.
        int length = count * 4 + 1;
        // The first output byte is 116 - base * 3, and each later byte adds the next table byte to
        // the running value, so the bytes encode differences rather than absolute values.
        int current = 116 - base * 3;
        byte[] table = data;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        // When the table is null, index is folded into the starting value; otherwise the start is
        // left as computed.
        if (table == null) {
            current = index + current;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            // Casting to byte keeps the low 8 bits of the running sum, so sums above 127 wrap.
            bytes[position] = (byte) current;
            int next = position + 1;
            // Stops after writing index last, so exactly length bytes are produced.
            if (position == last) {
                // The String(byte[], int hibyte) constructor sets each char's high byte to 0 and
                // its low byte to the unsigned byte, so byte 116 becomes char 116.
                result[0] = new String(bytes, 0);
                return;
            }
            index++;
            current += table[index];
            position = next;
        }
    }

    /**
     * Called first in the static initializer; it assigns data and keySeed before anything reads
     * them.
     */
    static void initData() {
        data = new byte[]{};
        keySeed = 69;
    }

    static void loadMask() {
        try {
            // Reads 1329 chars from a big-endian char view of the string's ISO-8859-1 bytes, two
            // bytes per char. If fewer than 2658 bytes are available, get throws
            // BufferUnderflowException, which is rethrown unchecked.
            char[] chars = new char[1329];
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 1329);
            mask = chars;
            // The mask and key are assigned together, after the read succeeds, so decodeString
            // never sees one without the other.
            decodeKey = -5592112289129248882L;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is unchecked and any Throwable passes through
        // unchanged. The RuntimeException return type lets callers write throw rethrow(x) as a
        // statement that ends the method.
        throw (T) thrown;
    }
}
