/* Stand-in for an obfuscation runtime helper of outside code, which can't be had here. Compile-only: it decodes
   nothing, and each lookup it is asked for throws; the obfuscated callers stay as they are. */

package com.guard.runtime;

public final class BlockCipherState {
    public int index;
    public int left;
    public int right;
    public static void transformKey(int[] key) {
        throw new UnsupportedOperationException("obfuscation stand-in: decodes nothing");
    }
    public static int mix(int value) {
        throw new UnsupportedOperationException("obfuscation stand-in: decodes nothing");
    }
}
