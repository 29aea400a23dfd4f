/* Stand-in for an obfuscation runtime helper of outside code, which can't be had here. Compile-only: it decodes
   nothing, and each lookup it is asked for throws; the obfuscated callers stay as they are. */

package com.protect.runtime;

public final class CipherState {
    public int index;
    public int valueA;
    public int valueB;
    public static void transformKeys(int[] keys) {
        throw new UnsupportedOperationException("obfuscation stand-in: decodes nothing");
    }
    public static int roundFunction(int value) {
        throw new UnsupportedOperationException("obfuscation stand-in: decodes nothing");
    }
}
