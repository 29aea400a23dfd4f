/*
 * The exception builds its message at construction time from character data decoded at runtime,
 * not from literal text. One constructor joins a decoded prefix, the module's enum name and a
 * decoded suffix; the other uses a single decoded default message. decodeChars produces each
 * string by calling helper methods found by reflection and cached in ReflectionCache.methodCache
 * under fixed integer keys, and decodeBytes supplies the names used to look those methods up. The
 * static initializer sets the tables, the flow counters and the key, so it must finish before any
 * message is decoded.
 */
package com.telrofen.welcome_sdk.modules.exceptions;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.protect.runtime.cache.ReflectionCache;
import com.protect.runtime.DecodeCursor;
import com.telrofen.welcome_sdk.modules.Modules;

import java.lang.reflect.Method;

/**
 * Exception that is thrown when trying to run a module that is not available
 */
public class ModuleNotAvailableException extends ModuleConfigurationException {

    /**
     * Byte table that decodeBytes adds into its running sum; filled by initByteTable from the
     * static initializer.
     */
    public static byte[] encodedBytes = null;
    public static int byteSeed = 0;
    /**
     * Recomputed from flowSeed on every pass of the decode loops; flowSeed itself is only assigned
     * in the static initializer.
     */
    private static int flowState;
    private static int flowSeed;
    private static char[] encodedChars;
    private static long decodeKey;

    static {
        initByteTable();
        flowState = 0;
        flowSeed = 1;
        // Character table that decodeChars indexes by position and offset; it must hold enough
        // entries for every offset and length the callers pass.
        encodedChars = new char[]{};
        // Passed unchanged as the third argument of the per-character transform helper.
        decodeKey = 7568102774927772220L;
    }

    // region Constructors.
    /**
     * Constructs an instance of this exception with a compounded error message.
     *
     * @param moduleOrOperationCode Module or operation code that this exception is for.
     */
    public ModuleNotAvailableException(Modules moduleOrOperationCode) {
        // The message is computed before super runs, because a constructor must call super first
        // and can only pass it a value from a static method.
        super(messageFor(moduleOrOperationCode));
    }

    /**
     * Constructs an instance of this exception with a default error message.
     */
    public ModuleNotAvailableException() {
        super(defaultMessage());
    }
    // endregion Constructors.

    /**
     * Generates error message for the specified operation.
     *
     * @param moduleOrOperationCode Module or operation code that this exception is for.
     * @return Generated exception message.
     */
    private static String messageFor(Modules moduleOrOperationCode) {
        StringBuilder builder = new StringBuilder();
        char prefixSeed = (char) (57212 - Color.red(0));
        int prefixLength = (ViewConfiguration.getTapTimeout() >> 16) + 7;
        float length = PointF.length(0.0F, 0.0F);
        // The ternary turns the float into its sign; PointF.length(0, 0) is 0, so the offset is 0.
        int prefixOffset = length > 0.0F ? 1 : length == 0.0F ? 0 : -1;
        Object[] prefix = new Object[1];
        decodeChars(prefixSeed, prefixLength, prefixOffset, prefix);
        // intern returns the pooled canonical instance of the decoded prefix before it is joined
        // with the enum constant's name.
        StringBuilder withModule = builder.append(((String) prefix[0]).intern()).append(moduleOrOperationCode.name());
        float complexToFloat = TypedValue.complexToFloat(0);
        // TypedValue.complexToFloat(0) is 0.0, so the sign ternary gives a seed of 0.
        char suffixSeed = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        // The same shifted pid term is subtracted here and added in the next line, so length plus
        // offset stays at 81 whatever the pid is.
        int suffixLength = 74 - (android.os.Process.myPid() >> 22);
        int suffixOffset = (android.os.Process.myPid() >> 22) + 7;
        Object[] suffix = new Object[1];
        decodeChars(suffixSeed, suffixLength, suffixOffset, suffix);
        return withModule.append(((String) suffix[0]).intern()).toString();
    }

    /**
     * Generates default error message when module or operation affected is unknown.
     *
     * @return Default exception message.
     */
    private static String defaultMessage() {
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        char seed = (char) (12841 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
        // normalizeMetaState(0) has no meta bits to set, so the length is 80.
        int length = 80 - KeyEvent.normalizeMetaState(0);
        int offset = 81 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        // The one-element array serves as an out parameter because decodeChars returns void.
        Object[] message = new Object[1];
        decodeChars(seed, length, offset, message);
        return ((String) message[0]).intern();
    }

    /**
     * Decodes a string from the char table; each char is expanded and transformed through
     * reflectively resolved helpers whose methods are cached by key.
     */
    private static void decodeChars(char seed, int length, int offset, Object[] out) {
        // Every throwable, including checked ones rethrown from the reflective calls, reaches the
        // final catch and is passed to sneakyThrow, so this method needs no throws clause.
        try {
            DecodeCursor cursor = new DecodeCursor();
            // The first pass fills one long per output character; the second pass narrows them to
            // chars.
            long[] decoded = new long[length];
            cursor.position = 0;
            // The ternary form is just "loop while position is below length".
            while ((cursor.position < length ? 0 : 1) != 1) {
                int flow = flowSeed + 79;
                flowState = flow % 128;
                // With flowSeed at 1, flow is 80, which is even, so this branch is taken; it ends
                // in continue and the block after it is skipped for that pass.
                if ((flow % 2 != 0 ? 0 : 1) != 0) {
                    // The index is saved before the cursor moves, so the result is stored at the
                    // position that was just read.
                    int index = cursor.position;
                    // Reads offset plus position, so encodedChars needs at least offset + length
                    // entries, or an index exception leaves the constructor.
                    char encoded = encodedChars[offset + cursor.position];
                    long expanded;
                    try {
                        Object[] args = {(int) encoded};
                        // On a cache miss the owner class and method name are resolved and the
                        // method is stored, so later characters and later messages reuse it.
                        Object method = ReflectionCache.methodCache.get(809665822);
                        if (method == null) {
                            Class owner = (Class) ReflectionCache.resolveClass((char) (-1
                                    - TextUtils.lastIndexOf("", '0', 0)), (android.os.Process.myPid() >> 22) + 27,
                                    android.os.Process.getGidForName("") + 508);
                            byte start = (byte) -1;
                            byte step = (byte) (start + 1);
                            Object[] name = new Object[1];
                            decodeBytes(start, step, (byte) step, name);
                            // The helper is looked up with one int parameter and invoked
                            // statically with a null receiver.
                            method = owner.getMethod((String) name[0], int.class);
                            ReflectionCache.methodCache.put(809665822, method);
                        }
                        expanded = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps the helper's own exception in
                        // InvocationTargetException; rethrowing the cause passes that exception
                        // on, and the original throwable is rethrown when there is no cause.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    long position = cursor.position;
                    long key = ModuleNotAvailableException.decodeKey;
                    long transformed;
                    try {
                        // The argument order (expanded, position, key, seed) matches the lookup
                        // signature long, long, long, int; position and seed are widened from int.
                        Object[] args = new Object[4];
                        args[3] = (int) seed;
                        args[2] = key;
                        args[1] = position;
                        args[0] = expanded;
                        Object method = ReflectionCache.methodCache.get(-477442310);
                        if (method == null) {
                            char classSeed = (char) TextUtils.indexOf("", "", 0, 0);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class owner = (Class) ReflectionCache.resolveClass(classSeed,
                                    (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 25,
                                    -16776785 - Color.rgb(0, 0, 0));
                            byte start = (byte) -1;
                            byte step = (byte) -start;
                            Object[] name = new Object[1];
                            decodeBytes(start, step, (byte) (step - 1), name);
                            method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(-477442310, method);
                        }
                        // Unboxing the Long return means a null result would raise
                        // NullPointerException.
                        transformed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decoded[index] = transformed;
                    // Advances the cursor
                    try {
                        // Nothing else in the loop changes cursor.position, so the loop moves
                        // forward only through this reflective call, which receives the same
                        // cursor as both arguments.
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = ReflectionCache.methodCache.get(1575965699);
                        if (method == null) {
                            char classSeed = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                            int classLength = 41 - (byte) KeyEvent.getModifierMetaStateMask();
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            method = ((Class) ReflectionCache.resolveClass(classSeed, classLength,
                                    1551 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(1575965699, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Skips the second block so each pass handles one character.
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                int index = cursor.position;
                // This block finds its character by multiplying position by offset, not by adding
                // them.
                char encoded = encodedChars[cursor.position * offset];
                long expanded;
                try {
                    Object[] args = {(int) encoded};
                    // Uses the same cache key as the first branch, so whichever block resolves the
                    // method first supplies it to the other.
                    Object method = ReflectionCache.methodCache.get(809665822);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class owner = (Class) ReflectionCache.resolveClass((char) (1
                                - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                27 - TextUtils.getOffsetAfter("", 0), 507 - (ViewConfiguration.getTapTimeout() >> 16));
                        byte start = (byte) -1;
                        byte step = (byte) (start + 1);
                        Object[] name = new Object[1];
                        decodeBytes(start, step, (byte) step, name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(809665822, method);
                    }
                    expanded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long position = cursor.position;
                long key = ModuleNotAvailableException.decodeKey;
                long transformed;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) seed;
                    args[2] = key;
                    args[1] = position;
                    args[0] = expanded;
                    // Shares key -477442310 with the transform lookup above, so a method cached
                    // there is reused here.
                    Object method = ReflectionCache.methodCache.get(-477442310);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.resolveClass((char) (android.os.Process.myPid() >> 22),
                                (ViewConfiguration.getScrollBarSize() >> 8) + 25, 431 - Color.blue(0));
                        byte start = (byte) -1;
                        byte step = (byte) -start;
                        Object[] name = new Object[1];
                        decodeBytes(start, step, (byte) (step - 1), name);
                        method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-477442310, method);
                    }
                    transformed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                decoded[index] = transformed;
                // Advances the cursor
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = ReflectionCache.methodCache.get(1575965699);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) (-1 - MotionEvent.axisFromString("")),
                                (byte) KeyEvent.getModifierMetaStateMask() + 43, 1549 - TextUtils.indexOf("", '0', 0)))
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
            // The second pass resets the cursor and copies each long into a char array of the same
            // length.
            char[] chars = new char[length];
            cursor.position = 0;
            int flow = flowSeed + 5;
            flowState = flow % 128;
            int parity = flow % 2;
            while ((cursor.position < length ? 0 : 1) != 1) {
                // The casts keep only the low 16 bits of each decoded long.
                chars[cursor.position] = (char) (int) decoded[cursor.position];
                // Advances the cursor
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = ReflectionCache.methodCache.get(1575965699);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) TextUtils.getTrimmedLength(""),
                                (android.os.Process.myTid() >> 22) + 42, 1549 - TextUtils.indexOf("", '0')))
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
            // The result goes back through out[0], and each caller casts it to String.
            out[0] = new String(chars);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds a string whose bytes are running sums over the byte table.
     */
    private static void decodeBytes(int offset, int base, byte count, Object[] out) {
        // The starting value depends only on base, and every later byte adds one table entry to
        // the running total.
        int current = 116 - base * 3;
        byte[] table = encodedBytes;
        // tableIndex is incremented before each read, so the first entry read is at offset + 5.
        int tableIndex = offset + 4;
        // A count of 0 gives a single byte made from the starting value alone, and the table is
        // never read.
        int size = count * 3 + 1;
        byte[] result = new byte[size];
        int last = size - 1;
        int index;
        // With a null table the starting value is raised by last; both branches start writing at
        // index 0.
        if (table == null) {
            current += last;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            tableIndex++;
            result[index] = (byte) current;
            int next = index + 1;
            if (index == last) {
                // String(byte[], int hibyte) uses each byte as a char's low 8 bits with a high
                // byte of 0, so negative bytes become chars 128 to 255.
                out[0] = new String(result, 0);
                return;
            }
            // Adding the next table entry to the running total gives the following output byte.
            current += table[tableIndex];
            index = next;
        }
    }

    static void initByteTable() {
        // Runs from the static initializer, so the table exists before any decodeBytes call.
        encodedBytes = new byte[]{};
        byteSeed = 13;
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does nothing at run time and the throwable leaves unchanged;
        // the RuntimeException return type lets callers write "throw sneakyThrow(e)" even though
        // the method never returns.
        throw (T) thrown;
    }

}
