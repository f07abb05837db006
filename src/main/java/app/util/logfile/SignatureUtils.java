/*
 * Builds the parts of a signed log-server request: a canonical parameter string, its HMAC, a
 * random nonce and a per-install id. Callers pass buildSignString's output and the secret to sign,
 * and add the randomString and getUuid values alongside. All methods are static, and the only
 * shared state is the SecureRandom and the stored uuid preference.
 */
package app.util.logfile;

import android.content.Context;

import app.common.CryptoUtil;

import preferences.AppPreferences;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the log server's requests: the signed fields as key=value pairs sorted by key and joined
 * with '&', an HMAC-SHA256 of them under the secret key in lower-case hex, a random nonce string,
 * and the device's log uuid, made once and kept in the log SDK's preferences.
 */
public class SignatureUtils {

    private static final String UUID_KEY = "uuid";

    private static final String NONCE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String buildSignString(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys in String order, so upper case comes before lower case, and {b=2,
        // a=1, c=null} gives a=1&b=2&c=. A null key makes the TreeMap copy throw
        // NullPointerException.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    public static String sign(String content, String secretKey) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((secretKey == null ? "" : secretKey).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return CryptoUtil.toHex(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 in NONCE_CHARS; a length of 0 gives an
            // empty result.
            sb.append(NONCE_CHARS.charAt(RANDOM.nextInt(NONCE_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The method is synchronized so that two first calls cannot each create and store a different
     * id; a stored empty value is replaced just like a missing one.
     */
    public static synchronized String getUuid(Context context) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        String uuid = preferences.getString(UUID_KEY);
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            preferences.putString(UUID_KEY, uuid);
        }
        return uuid;
    }
}
