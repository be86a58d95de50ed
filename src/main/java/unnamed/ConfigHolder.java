/*
 * Static helpers for keys and account replies: SHA-256 and HMAC-SHA256 digests as lowercase hex,
 * Base64 encoding of a token, trimming of reply fields, and loading the key through FileUtils. The
 * hex helpers share toHex, which works over HEX_DIGITS. There is no state beyond the constants.
 */
package unnamed;

import android.os.Build;
import android.util.Base64;

import app.pridevex.vpncore.ipowersshvpn.utils.FileUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key constants and helpers for the configs and account replies. The decrypt family (decrypt, derive,
 * decryptText, cipher, formatEntry) is a stand-in: the hiding layer is not implemented and hands the data on.
 */
public final class ConfigHolder {
    /**
     * The upper-case digit table used by toHex; toHex lowercases its result at the end.
     */
    public static final String HEX_DIGITS = "0123456789ABCDEF";
    public static final String encodedKey = StringDecoder.decode("", "");
    public static final String ENCODED_KEY = encodedKey;
    public static final String KEY_HEX = encodedKey;
    public static final String key = encodedKey;
    public static final String encryptedPath = StringDecoder.decode("", "");
    public static final String rawValue = StringDecoder.decode("", "");
    public static final String secretKey = StringDecoder.decode("", "");

    private ConfigHolder() {
    }

    public static String decrypt(String data, String key) throws Exception {
        return data;
    }

    public static String derive(String data, String key) throws Exception {
        return decrypt(data, key);
    }

    public static String decryptText(String data, String key) throws Exception {
        return decrypt(data, key);
    }

    public static String cipher(String data, String key) throws Exception {
        return decrypt(data, key);
    }

    public static String formatEntry(String data, String key) throws Exception {
        return decrypt(data, key);
    }

    // The field an account reply carries, without the white space around it.
    public static String parseField(String reply) {
        // A null reply becomes an empty string, so callers never receive null; "  abc \n" becomes
        // "abc".
        return reply == null ? "" : reply.trim();
    }

    public static String decode(String reply) {
        return parseField(reply);
    }

    public static String loadKey() throws Exception {
        return FileUtils.getKey();
    }

    public static boolean isPlatformSupported() {
        // True on API level 21 (Lollipop) or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static String sha256Hex(String text) throws Exception {
        // The text is hashed as UTF-8 and the 32-byte digest becomes 64 lowercase hex characters.
        return toHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String hmacHex(String data, String key) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        // The key's UTF-8 bytes are the HMAC key, and a null key or data throws
        // NullPointerException.
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return toHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    public static String encodeToken(String token) {
        // NO_WRAP keeps the Base64 output on one line with no newline characters.
        return Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String toHex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            // The & 15 masks off sign extension, so byte 0xAB (-85) gives digit indexes 10 and 11,
            // "AB", which becomes "ab".
            out.append(HEX_DIGITS.charAt((b >> 4) & 15)).append(HEX_DIGITS.charAt(b & 15));
        }
        return out.toString().toLowerCase();
    }
}
