/*
 * Holds a template's id and body as a plain mutable bean, and renders them in toString between
 * text segments produced by decodeString. decodeString turns each input character into a long by
 * calling a static method found at run time through ReflectionCache. It XORs that long with a mask
 * derived from keyMask and advances a shared DecodeState after every character; a second pass
 * narrows the longs to chars. Resolved Method objects are cached under fixed integer keys, so
 * later calls skip the lookup. decodeName builds those method names from the bytes table, which
 * the static initializer fills before keyMask is set.
 */
package com.telrofen.welcome_sdk.data;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.guard.strings.DecodeState;
import com.guard.strings.reflect.ReflectionCache;

import java.lang.reflect.Method;

public class TemplateModel {

    String templateId;
    String template;

    // Table used to build the names of the reflectively resolved decoder methods
    public static byte[] bytes;
    public static int seed;

    /**
     * XORed with a fixed constant to form the mask applied to every decoded value; assigned once
     * in the static initializer.
     */
    private static long keyMask;

    /**
     * Called from the static initializer before keyMask is assigned; each call replaces both bytes
     * and seed.
     */
    static void initTables()
    {
        bytes = new byte[]{};
        seed = 138;
    }


    public TemplateModel(){}

    public TemplateModel(String id, String template) {
        this.templateId = id;
        this.template = template;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * Runs once at class load, so bytes and keyMask are set before any toString call reaches
     * decodeString.
     */
    static
    {
        initTables();
        keyMask = -7108912037040252220L;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The decoded text is interned, so repeated toString calls share one instance of it.
        String prefix = decodeString("", KeyEvent.keyCodeFromString("") + 55871).intern();
        StringBuilder withId = builder.append(prefix).append(templateId).append('\'');
        float length = PointF.length(0.0F, 0.0F);
        // PointF.length(0, 0) is 0, so the sign term is 0 and separatorKey is 33161.
        int separatorKey = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 33161;
        // Output order is the decoded prefix, templateId, a quote, the second decoded segment,
        // template, a quote and a closing brace; a null field appends as "null".
        return withId.append(decodeString("", separatorKey).intern()).append(template).append('\'').append('}').toString();
    }

    private static String decodeString(final String s, final int j)
    {
        try {
            final char[] c = (s != null) ? s.toCharArray() : null;
            final DecodeState state = new DecodeState();

            // The key seeds the state that the resolved methods read and update.
            state.key = j;

            final int length = c.length;
            // Holds one decoded long per input character until the second pass narrows them.
            final long[] n = new long[length];
            state.index = 0;
            while (state.index < c.length) {
                // The loop only ends if the advancing call moves state.index forward; index is
                // read first so the result lands at the position the character came from.
                int index = state.index;
                char current = c[state.index];
                long decoded;
                // Decode one character through the reflectively resolved decoder
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) current;
                    // On a cache miss the class is loaded, the method is found by its built name
                    // and stored under the same key for later calls.
                    Object method = ReflectionCache.methods.get(1046202843);
                    if (method == null) {
                        Class<?> decoderClass = (Class<?>) ReflectionCache.loadClass((char) (30815
                                - (KeyEvent.getMaxKeyCode() >> 16)), TextUtils.indexOf("", '0', 0) + 19,
                                View.resolveSize(0, 0) + 622);
                        byte one = (byte) 1;
                        byte zero = (byte) (one - 1);
                        Object[] name = new Object[1];
                        decodeName(one, zero, zero, name);
                        method = decoderClass.getMethod((String) name[0], int.class, Object.class, Object.class);
                        ReflectionCache.methods.put(1046202843, method);
                    }
                    // The static method takes the char code plus the state twice and returns a
                    // boxed Long.
                    decoded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps exceptions from the target in InvocationTargetException;
                    // rethrowing the cause surfaces the target's own exception, while failures
                    // without a cause are rethrown as they are.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Every character is XORed with the same mask before storage.
                n[index] = decoded ^ (keyMask ^ 0x2463abf52c0bfdcdL);
                // Advance the decoder state
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(877460609);
                    if (method == null) {
                        char first = (char) (ViewConfiguration.getTapTimeout() >> 16);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class<?> decoderClass = (Class<?>) ReflectionCache.loadClass(first,
                                28 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                View.combineMeasuredStates(0, 0) + 507);
                        byte zero = (byte) 0;
                        byte base = (byte) zero;
                        Object[] name = new Object[1];
                        decodeName(zero, base, (byte) base, name);
                        // The state-advancing method takes two Object parameters, both given the
                        // same DecodeState.
                        method = decoderClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(877460609, method);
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

            final char[] p = new char[length];

            // Resetting the index makes the second pass walk the same positions, advancing through
            // the same cached method.
            state.index = 0;
            while (state.index < c.length) {
                // The cast keeps only the low 16 bits of each stored long.
                p[state.index] = (char) (int) n[state.index];
                // Advance the decoder state
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.methods.get(877460609);
                    if (method == null) {
                        Class<?> decoderClass = (Class<?>) ReflectionCache.loadClass((char) View.resolveSizeAndState(0,
                                0, 0), 27 - Color.red(0), View.resolveSize(0, 0) + 507);
                        byte zero = (byte) 0;
                        byte base = (byte) zero;
                        Object[] name = new Object[1];
                        decodeName(zero, base, (byte) base, name);
                        method = decoderClass.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.methods.put(877460609, method);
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
            return new String(p);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private static void decodeName(int start, byte indexBase, byte lengthBase, Object[] out)
    {
        // value is the first byte; each later byte adds the next table entry starting at position.
        int value = 110 - start * 2;
        // Both callers pass lengthBase 0, which gives a one-byte name, so the loop returns before
        // reading the table.
        int length = lengthBase * 2 + 1;
        byte[] table = bytes;
        int position = 4 - indexBase * 3;
        byte[] result = new byte[length];
        int i;
        // With no table, the start value grows by the length and the read position moves on by
        // one.
        if (table == null) {
            value += length;
            position++;
            i = 0;
        } else {
            i = 0;
        }
        while (true) {
            result[i] = (byte) value;
            if (++i == length) {
                // The hibyte-0 String constructor maps each byte to a char whose high byte is
                // zero.
                out[0] = new String(result, 0);
                return;
            }
            value += table[position];
            position++;
        }
    }

    /**
     * The cast to T is unchecked, so the throwable escapes unchanged; the method never returns,
     * and callers write throw sneakyThrow(x) so their code still ends in a throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
