package com.brivono.fs.trframework;

/** Byte buffer helpers; the put/copy ones return the count of bytes written. */
final class ByteArrayUtil {
    private ByteArrayUtil() {
    }

    /** a followed by b; null counts as empty. */
    static byte[] combine(byte[] a, byte[] b) {
        byte[] first = a == null ? new byte[0] : a;
        byte[] second = b == null ? new byte[0] : b;
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    static int putUInt8(byte[] buf, int offset, int value) {
        buf[offset] = (byte) value;
        return 1;
    }

    /** byteOrder 0 writes big-endian, anything else little-endian. */
    static int putUInt16(int byteOrder, byte[] buf, int offset, int value) {
        byte high = (byte) (value >>> 8);
        byte low = (byte) value;
        buf[offset] = byteOrder == 0 ? high : low;
        buf[offset + 1] = byteOrder == 0 ? low : high;
        return 2;
    }

    static int copy(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
        System.arraycopy(src, srcOffset, dst, dstOffset, length);
        return length;
    }

    static int getUInt8(byte[] buf, int offset) {
        return buf[offset] & 0xFF;
    }
}
