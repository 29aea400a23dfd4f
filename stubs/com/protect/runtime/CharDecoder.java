/* Stand-in for an obfuscation runtime helper of outside code, which can't be had here. Compile-only: it decodes
   nothing, and each lookup it is asked for throws; the obfuscated callers stay as they are. */

package com.protect.runtime;

public final class CharDecoder {
    public int index;
    public int offset;
    public static char[] decode(long seed, char[] data, int length) {
        throw new UnsupportedOperationException("obfuscation stand-in: decodes nothing");
    }
}
