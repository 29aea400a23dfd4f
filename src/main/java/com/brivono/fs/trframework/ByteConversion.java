/*
 * Splits an int into four big-endian bytes: 0x01020304 gives 01 02 03 04.
 */
package com.brivono.fs.trframework;

/** Integers to big-endian bytes. */
final class ByteConversion {
    private ByteConversion() {
    }

    static byte[] toBytes(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }
}
