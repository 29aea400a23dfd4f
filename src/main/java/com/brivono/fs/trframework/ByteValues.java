/*
 * Reads length bytes from offset as an unsigned big-endian number: bytes 01 02 give 258.
 */
package com.brivono.fs.trframework;

/** Big-endian bytes to numbers. */
final class ByteValues {
    private ByteValues() {
    }

    static Long fromBytes(byte[] data, int offset, int length) {
        long value = 0;
        // Masking with 0xFF stops a negative byte from sign-extending.
        for (int i = offset; i < offset + length; i++) value = (value << 8) | (data[i] & 0xFF);
        return value;
    }
}
