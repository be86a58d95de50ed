/*
 * Encrypts stored settings with AES-CBC and PKCS#5 padding under a key derived from a string. The
 * output is Base64 of the 16-byte IV followed by the ciphertext, and decrypt splits it in the same
 * way.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES encryption of the settings the app stores, keyed by a key string; the IV leads the Base64 text.
public final class KeyCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private KeyCipher() {
    }

    private static SecretKeySpec keyFor(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        // The first 16 bytes of the SHA-256 digest of the key string give an AES-128 key, so the
        // same string always yields the same key.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public static String encrypt(String key, String plain) throws Exception {
        byte[] iv = new byte[16];
        // A fresh random IV makes each call give different output even for equal plaintext.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyFor(key), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // A 5-byte plaintext pads to a 16-byte body, giving 32 bytes in all, or 44 Base64
        // characters.
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String data) throws Exception {
        byte[] in = Base64.decode(data, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Data shorter than 16 bytes cannot hold an IV and throws. With a wrong key, doFinal
        // usually throws when it checks the padding.
        cipher.init(Cipher.DECRYPT_MODE, keyFor(key), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }
}
