/* Stand-in for an obfuscation runtime helper of outside code, which can't be had here. Compile-only: it decodes
   nothing, and each lookup it is asked for throws; the obfuscated callers stay as they are. */

package com.guard.runtime;

public final class CharPairState {
    public int index;
    public char char1;
    public char char2;
    public int row1;
    public int row2;
    public int col1;
    public int col2;
}
