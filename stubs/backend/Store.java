/*
 * Part of the stand-in for the app's back-end server (see BackendServer): everything it holds,
 * in memory only. Shops and their data, signed-in sessions and login tokens, the one-time codes
 * it has sent (it has no SMS gateway: a code is printed on stderr and kept for tests), uploaded
 * files and log uploads.
 */
package backend;

import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    /** One-time codes one mobile number may be sent. */
    static final int OTP_LIMIT = 10;

    private final SecureRandom random = new SecureRandom();
    private long lastId = 1000;

    final Map<Long, Shop> shops = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<Long, Token> tokens = new HashMap<>();
    final List<Challenge> challenges = new ArrayList<>();
    final Map<String, String> lastOtp = new HashMap<>();
    private final Map<String, Integer> otpCount = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<JsonObject> logUploads = new ArrayList<>();

    /** Server ids, uids, versions: one increasing sequence. */
    long newId() {
        return ++lastId;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static String md5Hex(String s) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    Shop shopByMobile(String mobile) {
        for (Shop shop : shops.values()) {
            if (shop.ownerMobile.equals(mobile)) {
                return shop;
            }
        }
        return null;
    }

    /** Sends a one-time code to a mobile number; null once the number has had OTP_LIMIT codes. */
    Challenge sendOtp(String purpose, String mobile, Shop shop) {
        int count = otpCount.getOrDefault(mobile, 0);
        if (count >= OTP_LIMIT) {
            return null;
        }
        otpCount.put(mobile, count + 1);
        Challenge c = newChallenge(purpose, shop);
        c.mobile = mobile;
        c.code = String.format("%06d", random.nextInt(1000000));
        lastOtp.put(mobile, c.code);
        System.err.println("[backend] one-time code for " + mobile + ": " + c.code);
        return c;
    }

    int otpRemaining(String mobile) {
        return OTP_LIMIT - otpCount.getOrDefault(mobile, 0);
    }

    Challenge newChallenge(String purpose, Shop shop) {
        Challenge c = new Challenge();
        c.purpose = purpose;
        c.shop = shop;
        c.verifyCode = randomHex(16);
        c.salt = randomHex(8);
        c.sentAt = now();
        challenges.add(c);
        return c;
    }

    Session newSession(Shop shop, long uid, long deviceId) {
        Session s = new Session();
        s.cookie = randomHex(16);
        s.shop = shop;
        s.uid = uid;
        s.deviceId = deviceId;
        s.sessionId = newId();
        sessions.put(s.cookie, s);
        return s;
    }

    Token newToken(Shop shop, long uid) {
        Token t = new Token();
        t.id = newId();
        t.secret = randomHex(24);
        t.shop = shop;
        t.uid = uid;
        t.expiry = now() + 30L * 24 * 3600 * 1000;
        tokens.put(t.id, t);
        return t;
    }

    String saveFile(byte[] content) {
        String path = "files/" + newId();
        files.put(path, content);
        return path;
    }

    static final class Session {
        String cookie;
        Shop shop;
        long uid;
        long deviceId;
        long sessionId;
    }

    static final class Token {
        long id;
        String secret;
        Shop shop;
        long uid;
        long expiry;
    }

    /** A login or one-time-code step that a later call must answer. */
    static final class Challenge {
        String purpose;
        String mobile;
        String account;
        String code;
        String verifyCode;
        String salt;
        Shop shop;
        long tokenId;
        long sentAt;
    }
}
