/* Stand-in for an obfuscation runtime helper of outside code, which can't be had here. Compile-only: it decodes
   nothing, and each lookup it is asked for throws; the obfuscated callers stay as they are. */

package com.decoder.support;

public final class IntHolder {
    public int index;
}
