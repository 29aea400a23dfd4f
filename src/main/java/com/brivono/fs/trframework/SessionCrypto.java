package com.brivono.fs.trframework;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The session's cryptography. A protected frame is the 4-byte command counter, the data under
 * AES-CTR (key: SHA-256 of the session's encryption key; the counter in the IV), and the first 8
 * bytes of an HMAC-SHA256 over both with the session's MAC key.
 */
final class SessionCrypto {
    /** A frame that is too short or whose MAC does not match. */
    static final int AUTHENTICATION_FAILED = 39434;

    private static final SecureRandom random = new SecureRandom();

    private SessionCrypto() {
    }

    static final class DecryptResult {
        final int status;
        final byte[] data;

        DecryptResult(int status, byte[] data) {
            this.status = status;
            this.data = data;
        }
    }

    static byte[] randomBytes(int length) {
        byte[] out = new byte[length];
        random.nextBytes(out);
        return out;
    }

    /** Proves keyA to the lock: HMAC-SHA256 of the device nonce and the input, 16 bytes. */
    static byte[] computeHandshake(byte[] keyA, byte[] deviceNonce, byte[] input) {
        return Arrays.copyOf(hmac(keyA, ByteArrayUtil.combine(deviceNonce, input)), 16);
    }

    static byte[] encrypt(BrokerSessionContext context, byte[] data) {
        if (!context.encryptionEnabled) return data;
        byte[] counter = ByteConversion.toBytes(context.commandCounter++);
        byte[] body = ByteArrayUtil.combine(counter, aesCtr(context.encryptionKey, counter, data));
        return ByteArrayUtil.combine(body, Arrays.copyOf(hmac(context.macKey, body), 8));
    }

    static DecryptResult decrypt(BrokerSessionContext context, byte[] frame) {
        if (!context.encryptionEnabled) return new DecryptResult(0, frame);
        if (frame == null || frame.length < 12) return new DecryptResult(AUTHENTICATION_FAILED, null);
        byte[] body = Arrays.copyOf(frame, frame.length - 8);
        byte[] mac = Arrays.copyOfRange(frame, frame.length - 8, frame.length);
        if (!MessageDigest.isEqual(mac, Arrays.copyOf(hmac(context.macKey, body), 8))) {
            return new DecryptResult(AUTHENTICATION_FAILED, null);
        }
        byte[] counter = Arrays.copyOf(body, 4);
        return new DecryptResult(0, aesCtr(context.encryptionKey, counter, Arrays.copyOfRange(body, 4, body.length)));
    }

    private static byte[] aesCtr(byte[] key, byte[] counter, byte[] data) {
        try {
            byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(key);
            byte[] iv = ByteBuffer.allocate(16).put(counter).array();
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
