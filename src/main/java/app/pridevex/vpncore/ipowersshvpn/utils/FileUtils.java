/*
 * Gathers static helpers that read text from streams, raw resources, assets, app-private files and
 * content URIs, write app-private files, and apply reversible text transforms keyed by a key held
 * in shared preferences. The constructor alone assigns prefs and prefsEditor, so getInstance (or
 * new FileUtils) must run before syncFixToken, readStoredKey or anything built on the key (getKey,
 * getKeyHash, the cipher and shift methods). Stored configs flow through readFileOrAsset into
 * decryptStored: a native Dex decode, PayloadCipher with the key hash, then two resolver passes in
 * decryptPart. A native library loaded in the static initializer backs the encode and decode
 * wrappers.
 */
package app.pridevex.vpncore.ipowersshvpn.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.pridevex.vpncore.ipowersshvpn.PrideVexApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.Scanner;

import unnamed.ConfigHolder;
import unnamed.DelegatingResolver;
import unnamed.KeyCipher;
import unnamed.Logger;
import unnamed.PayloadCipher;
import unnamed.ResolverStrategy;
import unnamed.ResourceIds;
import unnamed.StringConstants;
import unnamed.StringDecoder;

public class FileUtils {

    /**
     * Formats a localized resource string with the file name and limit; as an IOException it
     * passes through readStreamLimited's throws clause unchanged.
     */
    public static class SizeLimitException extends IOException {
        public SizeLimitException(String filename, long limit) {
            super(String.format(PrideVexApplication.getStringRes(ResourceIds.FILE_TOO_LARGE), filename, limit));
        }
    }

    /**
     * Shared by every static method, but only assigned in the constructor; each new instance
     * reassigns both.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    /**
     * Created lazily by getInstance.
     */
    public static FileUtils instance;

    // Native helpers used by the encode/decode methods below
    static {
        // Runs once, when the class is first used; the native methods below resolve against this
        // library, so the class cannot initialize if loading fails.
        System.loadLibrary(StringDecoder.decode("", ""));
    }

    /**
     * Implemented natively; apart from getServiceFixTokenAK, callers reach them through wrappers
     * that return an empty string for null or empty input.
     */
    private static native String decodeID(String s);
    private static native String Dez(String s);
    private static native String Dex(String s);
    private static native String getServiceFixTokenAK(Context context);
    private static native String encodeID(String s);

    public FileUtils() {
        prefs = PrideVexApplication.getDefaultPrefs();
        prefsEditor = prefs.edit();
    }

    /** Reads the whole stream as text; a positive maxSize aborts once the text grows beyond it. */
    public static String readStreamLimited(InputStream inputStream, long maxSize, String filename) throws IOException {
        try {
            BufferedReader inputBuffer = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder fileTxt = new StringBuilder();
            char[] cbuf = new char[4096];
            while (true) {
                int count = inputBuffer.read(cbuf, 0, cbuf.length);
                if (count <= 0) {
                    break;
                }
                fileTxt.append(cbuf, 0, count);
                // The check runs after each chunk, so the limit counts characters rather than
                // bytes; with maxSize 5000, the first 4096-char chunk passes and the second (8192
                // total) throws.
                if (maxSize > 0L && fileTxt.length() > maxSize) {
                    throw new SizeLimitException(filename, maxSize);
                }
            }
            return fileTxt.toString();
        } finally {
            // Closes the caller's stream on both the normal and the exception paths.
            inputStream.close();
        }
    }

    public static String readRawResource(Context context, int resId) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        // Charset and delimiter come from StringDecoder; tokens are appended with nothing between
        // them, so any text matching the delimiter is left out of the result.
        Scanner scanner = new Scanner(inputStream, StringDecoder.decode("", "")).useDelimiter(StringDecoder.decode("", ""));
        StringBuilder txtBuilder = new StringBuilder("");
        while (scanner.hasNext()) {
            txtBuilder.append(scanner.next());
        }
        scanner.close();
        return txtBuilder.toString();
    }

    public static String readAssetText(Context ctx, String path) throws IOException {
        InputStream inputStream = ctx.getResources().getAssets().open(path);
        // A maxSize of 0 switches off the size check.
        return readStreamLimited(inputStream, 0L, path);
    }

    public static String maskText(String text) {
        StringBuilder mask = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // Appends one decoded string per input character, so the result's length is
            // text.length() times that string's length.
            mask.append(StringDecoder.decode("", ""));
        }
        return mask.toString();
    }

    public static void syncFixToken(Context context) {
        try {
            String i2 = FileUtils.getFixToken(context);
            // Writes only when the native token differs from the stored one; any failure,
            // including prefs not yet set, is swallowed, and apply() saves asynchronously.
            if (!i2.equals(prefs.getString(StringConstants.FIX_TOKEN_KEY, StringDecoder.decode("", "")))) {
                prefsEditor.putString(StringConstants.FIX_TOKEN_KEY, FileUtils.getFixToken(context)).apply();
            }
        } catch (Exception ignored) {
        }
    }

    public static boolean renameFile(String path, String newPath) {
        if (path != null) {
            if (newPath != null) {
                File file = new File(path);
                File target = new File(newPath);
                // renameTo reports failure by returning false; a null path on either side also
                // gives false.
                return file.renameTo(target);
            }
        }
        return false;
    }

    /** Reads the file from the app's files directory, falling back to the bundled asset, and decrypts it. */
    public static String readFileOrAsset(AppCompatActivity activity, String path) {
        try {
            File file = new File(activity.getFilesDir(), path);
            BufferedReader inputBuffer;
            StringBuilder fileTxt = new StringBuilder();
            char[] cbuf = new char[1024];
            // A same-named copy in the app's files directory takes precedence over the bundled
            // asset.
            if (file.exists()) {
                inputBuffer = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            } else {
                inputBuffer = new BufferedReader(new InputStreamReader(activity.getAssets().open(path)));
            }
            while (true) {
                int count = inputBuffer.read(cbuf, 0, 1024);
                if (count <= 0) {
                    break;
                }
                fileTxt.append(cbuf, 0, count);
            }
            inputBuffer.close();
            // decryptStored yields "" on its own failures, so a null return here comes only from
            // read errors, after the toast.
            return FileUtils.decryptStored(fileTxt.toString());
        } catch (Exception ex) {
            Toast.makeText(activity, StringDecoder.decode("", "") + ex.getMessage(), Toast.LENGTH_LONG).show();
            return null;
        }
    }

    public static String readFileText(Context ctx, String fileName) throws IOException {
        FileInputStream inputStream = ctx.openFileInput(fileName);
        return readStreamLimited(inputStream, 0L, fileName);
    }

    public static void writeFile(Context ctx, String fileName, String text) throws IOException {
        // MODE_PRIVATE replaces any existing content; getBytes uses the platform default charset.
        FileOutputStream outputStream = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            outputStream.write(text.getBytes());
        } finally {
            outputStream.close();
        }
    }

    public static String getParentPath(String path) {
        if (path != null) {
            File file = new File(path);
            // Also null when the path has no parent component.
            return file.getParent();
        }
        return null;
    }

    public static String readTextFromUri(Context context, Uri uri) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets "\n", so CRLF endings become LF and the result ends with a
                // newline even if the source did not.
                stringBuilder.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException from opening or reading gives null, not partial text.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringBuilder.toString();
    }

    public static String stringToHex(String s) {
        return FileUtils.bytesToHex(s.getBytes());
    }

    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = ConfigHolder.HEX_DIGITS.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b widens to int, but the mask keeps only bits 4-7, so a negative byte such as 0xFF
            // still yields indices 15 and 15.
            sb.append(hexChars[(b & 0xF0) >> 4]);
            sb.append(hexChars[b & 0x0F]);
        }
        return sb.toString();
    }

    public static String hexToString(String hexString) {
        char[] hexChars = hexString.toCharArray();
        // Two characters form each byte; a trailing odd character is ignored.
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A character missing from HEX_DIGITS adds -1 to the byte value; the bytes are decoded
            // with the default charset.
            bytes[i] = (byte) ((ConfigHolder.HEX_DIGITS.indexOf(hexChars[i * 2]) * 16) + ConfigHolder.HEX_DIGITS.indexOf(hexChars[(i * 2) + 1]));
        }
        return new String(bytes);
    }

    /** Shifts letters by a fixed amount; letters that are neither upper nor lower case are dropped. */
    public static String rotateLetters(String text) {
        StringBuilder result = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (Character.isLetter(c)) {
                if (Character.isUpperCase(c)) {
                    // Shifts forward by 7 with wraparound: 'A' (65) gives 7, i.e. 'H', and 'Z'
                    // (90) gives 32 % 26 = 6, i.e. 'G'. Non-ASCII upper case letters also land in
                    // A-Z.
                    c = (char) ((c - 58) % 26 + 'A');
                } else if (Character.isLowerCase(c)) {
                    // Same shift of 7 for lower case: 'a' (97) gives 'h'.
                    c = (char) ((c - 90) % 26 + 'a');
                } else {
                    // Reached only by letters that have no case; non-letters fall through and are
                    // kept.
                    continue;
                }
            }
            result.append(c);
        }
        return result.toString();
    }

    public static String decryptStored(String value) {
        try {
            // Any exception, including a key hash that is not decimal inside decryptPart, results
            // in the empty string.
            String result = PayloadCipher.decrypt(FileUtils.decodeDex(value), FileUtils.getKeyHash());
            if (!result.isEmpty()) {
                return FileUtils.decryptPart(result);
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public static boolean copyToClipboard(Context context, String data) {
        try {
            ClipboardManager androidManager = context.getSystemService(ClipboardManager.class);
            // Any exception, such as a missing clipboard service, is logged and reported as false.
            androidManager.setPrimaryClip(ClipData.newPlainText(StringDecoder.decode("", ""), data));
            return true;
        } catch (Exception exc) {
            Logger.logLine(exc.getMessage());
            return false;
        }
    }

    public static String encryptWithKey(String value) {
        // getKey runs outside the try, so a key that cannot be read throws out of this method
        // rather than producing the fallback.
        String key = StringConstants.CIPHER_KEY_PREFIX + FileUtils.getKey();
        try {
            return KeyCipher.encrypt(key, value);
        } catch (Exception ignored) {
            return StringDecoder.decode("", "");
        }
    }

    public static String decryptWithKey(String value) {
        String key = StringConstants.CIPHER_KEY_PREFIX + FileUtils.getKey();
        try {
            if (!value.isEmpty()) {
                // Input is first run through the native Dez decode; empty input returns "" without
                // touching the cipher.
                return KeyCipher.decrypt(key, FileUtils.decodeDez(value));
            }
        } catch (Exception ignored) {
            return StringDecoder.decode("", "");
        }
        return "";
    }

    public static String getKey() {
        return FileUtils.readStoredKey();
    }

    /** First four hex digits of the stored key. */
    public static String getKeyHash() {
        String keyString = FileUtils.readStoredKey();
        // Hex-encodes the key and keeps the first four characters, i.e. its first two bytes; a key
        // under two bytes throws StringIndexOutOfBoundsException.
        return FileUtils.stringToHex(keyString).substring(0, 4);
    }

    public static String readStoredKey() {
        try {
            // Reads the same preference syncFixToken writes, falling back to a decoded default
            // when absent; any failure resurfaces as a RuntimeException.
            String encodedKey = prefs.getString(StringConstants.FIX_TOKEN_KEY, StringDecoder.decode("", ""));
            return ConfigHolder.decrypt(encodedKey, FileUtils.hexToString(ConfigHolder.ENCODED_KEY));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String decodeId(String encodedData) {
        if (encodedData != null && !encodedData.isEmpty()) {
            return FileUtils.decodeID(encodedData);
        }
        return "";
    }

    public static String encodeId(String value) {
        if (value != null && !value.isEmpty()) {
            return FileUtils.encodeID(value);
        }
        return "";
    }

    public static String decodeDex(String value) {
        if (value != null && !value.isEmpty()) {
            return FileUtils.Dex(value);
        }
        return "";
    }

    public static String decodeDez(String value) {
        if (value != null && !value.isEmpty()) {
            return FileUtils.Dez(value);
        }
        return "";
    }

    public static String getFixToken(Context context) {
        // Unlike the other wrappers, has no guard and passes the context straight to native code.
        return FileUtils.getServiceFixTokenAK(context);
    }

    /** Runs the resolver twice with the numeric key hash. */
    public static String decryptPart(String data) {
        DelegatingResolver decoder = new DelegatingResolver();
        decoder.setDelegate(new ResolverStrategy());
        // parseInt succeeds only when all four hash characters are decimal digits; otherwise
        // NumberFormatException propagates.
        int key = Integer.parseInt(FileUtils.getKeyHash());
        // The output of the first pass is fed to a second pass with the same key.
        return decoder.resolve(decoder.resolve(data, key), key);
    }

    public static File copyAssetToFiles(Context context) {
        File fileCopy;
        try {
            // Overwrites any earlier copy; from then on readFileOrAsset reads this copy instead of
            // the asset of the same name.
            fileCopy = new File(context.getFilesDir(), StringConstants.BUNDLED_CONFIG);
            InputStream in = context.getAssets().open(StringConstants.BUNDLED_CONFIG);
            OutputStream out = new FileOutputStream(fileCopy);
            byte[] buffer = new byte[1024];
            while (true) {
                int len = in.read(buffer, 0, buffer.length);
                if (len <= 0) {
                    break;
                }
                out.write(buffer, 0, len);
            }
            out.flush();
            out.close();
            in.close();
        } catch (Exception e) {
            // Any failure to open, read or write yields null.
            return null;
        }
        return fileCopy;
    }

    public static String encodeAlpha(String text) {
        return FileUtils.cipherEncode(text);
    }

    /** XORs the character with the key, then shifts digits and ASCII letters within their ranges. */
    public static char shiftChar(char c, int pos, String key) {
        // Example: c = 'a' (0x61) with key char 0x03 gives 0x62 'b', then (98 - 79) % 26 = 19,
        // giving 't'. Values outside the three ranges are returned after the XOR alone.
        int cipher = c ^ key.charAt(pos % key.length());
        if (cipher >= '0' && cipher <= '9') {
            cipher = (cipher - 42) % 10 + '0';
        } else if (cipher >= 'a' && cipher <= 'z') {
            cipher = (cipher - 79) % 26 + 'a';
        } else if (cipher >= 'A' && cipher <= 'Z') {
            cipher = (cipher - 47) % 26 + 'A';
        }
        return (char) cipher;
    }

    public static String cipherEncode(String text) {
        StringBuilder encoded = new StringBuilder();
        // Needs a stored key of at least four characters, else substring throws.
        String key = StringConstants.SHIFT_KEY_PREFIX + FileUtils.getKey().substring(0, 4).toUpperCase();
        for (int i = 0; i < text.length(); i++) {
            encoded.append(FileUtils.shiftChar(text.charAt(i), i, key));
        }
        return encoded.toString();
    }

    /** Shifts digits and ASCII letters within their ranges, then XORs with the key. */
    public static char unshiftChar(char rot, int pos, String key) {
        char keyChar = key.charAt(pos % key.length());
        int realCode = rot;
        if (realCode >= '0' && realCode <= '9') {
            // Shifts by 4 mod 10, undoing the 6 in shiftChar; the letter branches shift by 8 mod
            // 26, undoing the 18.
            realCode = ((realCode - 44) % 10) + '0';
        } else if (realCode >= 'a' && realCode <= 'z') {
            realCode = ((realCode - 89) % 26) + 'a';
        } else if (realCode >= 'A' && realCode <= 'Z') {
            realCode = ((realCode - 57) % 26) + 'A';
        }
        // Continuing shiftChar's example, 't' (116) gives (116 - 89) % 26 = 1, i.e. 'b', and 0x62
        // ^ 0x03 returns 'a'. Since the shifts keep each range, unshiftText inverts cipherEncode
        // for the same key.
        return (char) (realCode ^ keyChar);
    }

    public static String unshiftText(String text) {
        StringBuilder decoded = new StringBuilder();
        String key = StringConstants.SHIFT_KEY_PREFIX + FileUtils.getKey().substring(0, 4).toUpperCase();
        for (int i = 0; i < text.length(); i++) {
            decoded.append(FileUtils.unshiftChar(text.charAt(i), i, key));
        }
        return decoded.toString();
    }

    public static FileUtils getInstance() {
        if (instance == null) {
            // Creating the instance is what fills prefs and prefsEditor for the static methods.
            instance = new FileUtils();
        }
        return instance;
    }
}
