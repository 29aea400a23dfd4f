/* Stand-in for an obfuscation runtime helper of outside code, which can't be had here. Compile-only: it decodes
   nothing, and each lookup it is asked for throws; the obfuscated callers stay as they are. */

package com.decoder.core.cache;

public final class MethodResolver {
    public static final java.util.Map<Integer, Object> methodCache = new java.util.HashMap<>();
    public static Object resolveClass(char a, int b, int c) {
        throw new UnsupportedOperationException("obfuscation stand-in: decodes nothing");
    }
}
