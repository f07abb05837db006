/*
 * Gathers the hashing, encoding and AES helpers that the request code uses. They are all static
 * and keep no state besides one shared SecureRandom and one request-id counter. Digests run over
 * the UTF-8 bytes of the text, and hex output is lower case with two characters per byte. The AES
 * pair share one layout, with the IV in the first 16 bytes and the cipher text after it, so
 * aesDecrypt expects what aesEncrypt produced with the same key. Checked failures come out as
 * IllegalStateException.
 */
package app.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests, Base64 and hex encoders for the login, sign-up and device-key requests.
 * digest and hash give SHA-256; md5 and hashWithSalt give lower-case MD5 hex, as the server stores
 * passwords.
 */
public final class CryptoUtil {

    /**
     * One generator feeds tokens, keys and IVs alike, and SecureRandom can be shared across
     * threads.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * The counter starts at 0 and incrementAndGet returns the new value, so the first id is 1. The
     * atomic increment keeps ids unique across threads.
     */
    private static final AtomicLong REQUEST_ID = new AtomicLong(0);

    private CryptoUtil() {
    }

    public static byte[] digest(String text) {
        return digest("SHA-256", text);
    }

    public static byte[] hash(String text) {
        return digest("SHA-256", text);
    }

    public static String md5(String text) {
        return toHex(digest("MD5", text));
    }

    /**
     * The stored password form: md5 hex of (md5 hex of the password, then the salt).
     */
    public static String hashWithSalt(String password, String salt) {
        return md5(md5(password) + salt);
    }

    public static String toHex(byte[] data) {
        // Sized for exactly two characters per byte, so the builder never grows.
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The masks undo sign extension. Byte 0xA3 is -93, and -93 >> 4 is -6, which & 0xF
            // turns into 10 ('a'), while -93 & 0xF gives 3, so the byte becomes "a3". forDigit
            // yields lower-case letters.
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    public static String toHexString(byte[] data) {
        return toHex(data);
    }

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    public static String encodeBytes(byte[] data) {
        return encode(data);
    }

    public static String encodeText(String text) {
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Gives back the text of a label written by generateToken or encodeText.
     */
    public static String decrypt(String label) {
        // Reverses encodeText: it Base64-decodes the label and reads the bytes as UTF-8. Text that
        // isn't valid Base64 throws IllegalArgumentException.
        return new String(Base64.getDecoder().decode(label), StandardCharsets.UTF_8);
    }

    /**
     * A new random token, in the encoded form that decrypt reads.
     */
    public static String generateToken() {
        // 16 random bytes become 32 hex characters, and Base64 of those 32 ASCII bytes is 44
        // characters with one padding '='. decrypt gives back the 32-character hex string.
        byte[] token = new byte[16];
        RANDOM.nextBytes(token);
        return encodeText(toHex(token));
    }

    public static byte[] generate128Key() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        // 16 bytes is the AES-128 key size that aesEncrypt and aesDecrypt accept.
        return key;
    }

    /**
     * Ids of host-link requests: 1, 2, 3 ... so none is 0 (a push) or negative (the push channel).
     */
    public static long nextRequestId() {
        return REQUEST_ID.incrementAndGet();
    }

    public static byte[] hexStringToByteArray(String hex) {
        // The length is halved with rounding down, so an odd trailing character is ignored: "abc"
        // gives the single byte 0xab.
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            // parseInt reads two hex characters at a time, and the cast wraps values above 127:
            // "ff" is 255, stored as -1. A non-hex character throws NumberFormatException.
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    public static byte[] decodeBase64String(String text) {
        return Base64.getDecoder().decode(text);
    }

    /**
     * AES/CBC/PKCS5Padding with a random 16-byte IV written before the cipher text.
     */
    public static byte[] aesEncrypt(byte[] key, byte[] plain) {
        try {
            // A fresh IV on every call makes the same plain bytes encrypt differently each time.
            // The IV is kept in the output because decryption needs it.
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain);
            // Padding rounds the cipher text up to the next multiple of 16, and a full block is
            // added when the plain text is already a multiple of 16. So 20 plain bytes give 16 +
            // 32 = 48 bytes, and 16 plain bytes also give 16 + 32 = 48.
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] aesDecrypt(byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is taken from the first 16 bytes, the layout aesEncrypt writes. Data shorter
            // than 16 bytes, a wrong key or bad padding all end in IllegalStateException through
            // the catch.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            // Encoding as UTF-8 makes the digest of non-ASCII text the same on every platform.
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
