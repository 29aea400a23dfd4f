package com.brivono.fs.trframework;

/** Upper-case hex text of bytes; null for null. */
final class HexUtil {
    private HexUtil() {
    }

    static String toHex(byte[] data) {
        if (data == null) return null;
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
