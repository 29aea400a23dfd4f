/* Stand-in for an obfuscation runtime helper of outside code, which can't be had here. Compile-only: it decodes
   nothing, and each lookup it is asked for throws; the obfuscated callers stay as they are. */

package com.guard.strings.reflect;

public final class ReflectionCache {
    public static final java.util.Map<Integer, Object> methods = new java.util.HashMap<>();
    public static Object loadClass(char a, int b, int c) {
        throw new UnsupportedOperationException("obfuscation stand-in: decodes nothing");
    }
}
