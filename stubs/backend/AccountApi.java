/*
 * Part of the stand-in for the app's back-end server (see BackendServer): the shop account.
 * Sign-up with a one-time code (a number that has a shop is signed in, as the app's sign-in by
 * mobile does), the three sign-in flows of the app's LoginService (password, mobile one-time
 * code, login token; each a prepare call that hands out a verify_code and salt, then the
 * sign-in call that answers it), logout, the account-disable flow, the owner's number change
 * and the shop profile update of the branch calls (the others: ChainApi). A signed-in session is a cookie that every other call must bring.
 * The app sends codes as digests (and a staff password with a digest of it and the challenge); this
 * checks them against the usual digest algorithms and encodings of what it issued and stored.
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

final class AccountApi {

    private static final long CODE_LIFETIME = 10 * 60 * 1000L;
    private static final int ROLE_OWNER = 1;

    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.open("/api/auth/signup/prepare", AccountApi::signUpPrepare);
        s.open("/api/auth/signup", AccountApi::signUp);
        s.open("/api/auth/login/prepare", AccountApi::passwordPrepare);
        s.open("/api/auth/login", AccountApi::passwordLogin);
        s.open("/api/auth/login/prepare/mobile", AccountApi::otpPrepare);
        s.open("/api/auth/login/mobile", AccountApi::otpLogin);
        s.open("/api/auth/login/prepare/token", AccountApi::tokenPrepare);
        s.open("/api/auth/login/token", AccountApi::tokenLogin);
        s.on("/api/auth/logout", c -> {
            c.store.sessions.remove(c.session.cookie);
            return Json.ok();
        });
        s.on("/api/tgs/token/get", c -> {
            JsonObject out = Json.ok();
            out.addProperty("token", c.store.randomHex(16));
            return out;
        });
        s.on("/api/auth/account/disable/prepare", c -> otpAnswer(c, c.store.sendOtp("disable", c.shop.ownerMobile, c.shop)));
        s.on("/api/auth/account/disable", AccountApi::disable);
        s.on("/api/staff/change_owner_number", AccountApi::changeOwnerNumber);
        s.on("/api/otp/send", c -> {
            // purpose 9 verifies the owner's current number, 10 a new number (the app's OTPPurpose)
            String mobile = Json.str(c.body, "mobile");
            boolean old = Json.num(c.body, "purpose") == 9;
            if (Json.empty(mobile) || old && !mobile.equals(c.shop.ownerMobile)) {
                return Json.error(1, "not the owner's mobile number");
            }
            return c.store.sendOtp(old ? "old" : "mobile", mobile, c.shop) == null ? Json.error(111, "one-time code limit reached") : Json.ok();
        });
        s.on("/api/otp/verify", c -> takePlainCode(c, "old", c.shop.ownerMobile, Json.str(c.body, "otp")) ? Json.ok()
                : Json.error(110, "invalid one-time code"));
        s.on("/api/shop/branch/update/prepare", AccountApi::profilePrepare);
        s.on("/api/shop/branch/update", AccountApi::profileUpdate);
    }

    private static JsonObject otpAnswer(BackendServer.Call c, Store.Challenge ch) {
        if (ch == null) {
            return Json.error(111, "one-time code limit reached");
        }
        JsonObject out = Json.ok();
        out.addProperty("verify_code", ch.verifyCode);
        out.addProperty("salt", ch.salt);
        out.addProperty("otp_send_time", ch.sentAt);
        out.addProperty("otp_remaining_limit", ch.mobile == null ? Store.OTP_LIMIT : c.store.otpRemaining(ch.mobile));
        return out;
    }

    private static JsonObject signUpPrepare(BackendServer.Call c) {
        String mobile = Json.str(c.body, "mobile_number");
        if (Json.empty(mobile)) {
            return Json.error(1, "mobile number needed");
        }
        Shop shop = c.store.shopByMobile(mobile);
        if (shop != null && shop.disabled) {
            return Json.error(704, "account disabled");
        }
        return otpAnswer(c, c.store.sendOtp("signup", mobile, shop));
    }

    private static JsonObject signUp(BackendServer.Call c) {
        String mobile = Json.str(c.body, "mobile_number");
        Store.Challenge ch = takeCode(c.store, "signup", mobile, Json.str(c.body, "otp_hash"));
        if (ch == null) {
            return Json.error(110, "invalid one-time code");
        }
        Store st = c.store;
        Shop shop = st.shopByMobile(mobile);
        if (shop == null) {
            shop = newShop(st, mobile, c.baseUrl());
        } else if (shop.disabled) {
            return Json.error(704, "account disabled");
        }
        Store.Token token = st.newToken(shop, shop.ownerUid);
        c.signIn(st.newSession(shop, shop.ownerUid, 0));
        JsonObject out = Json.ok();
        out.addProperty("uid", shop.ownerUid);
        out.addProperty("shop_id", shop.id);
        out.add("token", tokenJson(token));
        return out;
    }

    /** A new shop whose owner signs in with this mobile number. */
    static Shop newShop(Store st, String mobile, String baseUrl) {
        Shop shop = new Shop(st.newId(), st.newId(), mobile);
        st.shops.put(shop.id, shop);
        JsonObject owner = new JsonObject();
        owner.addProperty("client_id", "owner-" + shop.ownerUid);
        owner.addProperty("server_id", shop.ownerUid);
        owner.addProperty("enabled", true);
        owner.addProperty("user_name", mobile);
        owner.addProperty("full_name", "");
        owner.addProperty("contact_number", mobile);
        owner.addProperty("staff_role", ROLE_OWNER);
        // the owner signs in with one-time codes; the record still carries a salted hash, of a password no one knows
        owner.addProperty("salt", st.randomHex(8));
        owner.addProperty("final_pwd_hash", Store.md5Hex(st.randomHex(16) + Json.str(owner, "salt")));
        shop.put(st, "staff/staff", owner, shop.bump(st, 15));
        JsonObject profile = new JsonObject();
        profile.addProperty("shop_name", "");
        profile.addProperty("shop_phone", mobile);
        profile.addProperty("shop_category_id", 0);
        profile.addProperty("product_category_id", 0);
        profile.addProperty("vat_registered", false);
        profile.addProperty("has_linked_viettel", false);
        profile.addProperty("shop_tax_key", "");
        profile.addProperty("register_id", "");
        profile.addProperty("company_name", "");
        profile.addProperty("company_address", "");
        profile.addProperty("branch", "");
        JsonObject ownerInfo = new JsonObject();
        ownerInfo.addProperty("owner_uid", shop.ownerUid);
        ownerInfo.addProperty("owner_mobile_number", mobile);
        ownerInfo.addProperty("owner_name", "");
        profile.add("owner", ownerInfo);
        shop.setting.add("shop_profile", profile);
        // a new shop rounds no cash amount: rounding type none (misc field 4), interval 0 (field 5);
        // its customer module is on (field 101, which the app only reads), the point system off until the membership tab turns it on (102)
        shop.setting.add("misc_settings", BackendServer.GSON.fromJson("[{\"field\":4,\"value\":\"0\"},{\"field\":5,\"value\":\"0\"},{\"field\":101,\"value\":\"1\"}]", com.google.gson.JsonArray.class));
        JsonObject menu = new JsonObject();
        menu.addProperty("enabled", true);
        menu.addProperty("instruction", "Scan to see the menu and order");
        menu.addProperty("menu_url", baseUrl + "menu/" + shop.id);
        shop.setting.add("online_menu_setting", menu);
        shop.bump(st, 10);
        return shop;
    }

    private static JsonObject passwordPrepare(BackendServer.Call c) {
        String account = Json.str(c.body, "account");
        String shopMobile = Json.str(c.body, "shop_mobile_no");
        Shop shop = c.store.shopByMobile(Json.empty(shopMobile) ? account : shopMobile);
        if (shop == null) {
            shop = c.store.shopByMobile(account);
        }
        if (shop == null) {
            return Json.error(101, "account does not exist");
        }
        if (shop.disabled) {
            return Json.error(703, "account disabled");
        }
        Store.Challenge ch = c.store.newChallenge("password", shop);
        ch.account = account;
        return otpAnswer(c, ch);
    }

    /**
     * The app's staff sign-in (LoginApi.loginWithPassword with the typed password, the salt and the
     * verify_code of the prepare answer): password_hash carries what the app passed, data_key the digest
     * of (hex digest of that and salt) then the verify_code. What it passed is the typed password, or on
     * a sign-in again (AutoLoginUseCase, the cached branch of LoginWithCredentialsTask) the password as
     * the app's login cache keeps it, Base64. The password must give the staff member's final_pwd_hash,
     * md5(md5(password) + the staff's salt), as the app's offline sign-in checks it.
     */
    private static JsonObject passwordLogin(BackendServer.Call c) {
        String given = Json.str(c.body, "password_hash");
        String dataKey = Json.str(c.body, "data_key");
        List<String> passwords = new ArrayList<>();
        for (String p = given; p != null && passwords.size() < 2; ) {
            try {
                p = new String(Base64.getDecoder().decode(p.trim()), StandardCharsets.UTF_8);
                passwords.add(p);
            } catch (IllegalArgumentException e) {
                p = null;
            }
        }
        for (Iterator<Store.Challenge> it = c.store.challenges.iterator(); it.hasNext(); ) {
            Store.Challenge ch = it.next();
            if (!ch.purpose.equals("password") || ch.shop.disabled || ch.account == null) {
                continue;
            }
            for (JsonObject staff : ch.shop.all("staff/staff")) {
                if (!Json.bool(staff, "enabled") || Json.empty(Json.str(staff, "final_pwd_hash"))
                        || !ch.account.equalsIgnoreCase(Json.str(staff, "user_name")) && !ch.account.equals(Json.str(staff, "contact_number"))) {
                    continue;
                }
                for (String pwd : passwords) {
                    if (Store.md5Hex(Store.md5Hex(pwd) + Json.str(staff, "salt")).equalsIgnoreCase(Json.str(staff, "final_pwd_hash"))
                            && passwordMatches(dataKey, passwords.get(0) + ch.salt, ch.verifyCode)) {
                        it.remove();
                        return loginAnswer(c, ch.shop, Json.num(staff, "server_id"), null);
                    }
                }
            }
        }
        return Json.error(110, "user name or password is incorrect");
    }

    private static JsonObject otpPrepare(BackendServer.Call c) {
        String mobile = Json.str(c.body, "mobile_no");
        Shop shop = c.store.shopByMobile(mobile);
        if (shop == null) {
            return Json.error(101, "account does not exist");
        }
        if (shop.disabled) {
            return Json.error(703, "account disabled");
        }
        return otpAnswer(c, c.store.sendOtp("login", mobile, shop));
    }

    private static JsonObject otpLogin(BackendServer.Call c) {
        Store.Challenge ch = takeCode(c.store, "login", null, Json.str(c.body, "otp_hash"));
        if (ch == null) {
            return Json.error(110, "invalid one-time code");
        }
        return loginAnswer(c, ch.shop, ch.shop.ownerUid, null);
    }

    private static JsonObject tokenPrepare(BackendServer.Call c) {
        Store.Token token = c.store.tokens.get(Json.num(c.body, "token_id"));
        if (token == null || token.expiry < Store.now()) {
            return Json.error(110, "login token is not valid");
        }
        if (token.shop.disabled) {
            return Json.error(703, "account disabled");
        }
        Store.Challenge ch = c.store.newChallenge("token", token.shop);
        ch.tokenId = token.id;
        return otpAnswer(c, ch);
    }

    private static JsonObject tokenLogin(BackendServer.Call c) {
        String given = Json.str(c.body, "password_hash");
        for (Iterator<Store.Challenge> it = c.store.challenges.iterator(); it.hasNext(); ) {
            Store.Challenge ch = it.next();
            Store.Token token = c.store.tokens.get(ch.tokenId);
            if (ch.purpose.equals("token") && token != null && matches(given, token.secret + ch.verifyCode)) {
                it.remove();
                return loginAnswer(c, token.shop, token.uid, token);
            }
        }
        return Json.error(110, "login token is not valid");
    }

    private static JsonObject disable(BackendServer.Call c) {
        Store.Challenge ch = takeCode(c.store, "disable", c.shop.ownerMobile, Json.str(c.body, "otp_hash"));
        if (ch == null || ch.shop != c.shop) {
            return Json.error(110, "invalid one-time code");
        }
        c.shop.disabled = true;
        c.store.sessions.values().removeIf(s -> s.shop == c.shop);
        return Json.ok();
    }

    private static JsonObject changeOwnerNumber(BackendServer.Call c) {
        String mobile = Json.str(c.body, "new_mobile");
        if (!takePlainCode(c, "mobile", mobile, Json.str(c.body, "otp"))) {
            return Json.error(110, "invalid one-time code");
        }
        return setOwnerMobile(c, mobile) ? Json.ok() : Json.error(1, "this mobile number already has a shop");
    }

    private static JsonObject profilePrepare(BackendServer.Call c) {
        if (Json.num(c.body, "shop_id") != c.shop.id) {
            return Json.error(1, "not a branch of this shop");
        }
        Store.Challenge ch = c.store.sendOtp("mobile", Json.str(c.body, "mobile_number"), c.shop);
        return otpAnswer(c, ch);
    }

    private static JsonObject profileUpdate(BackendServer.Call c) {
        if (Json.num(c.body, "shop_id") != c.shop.id) {
            return Json.error(1, "not a branch of this shop");
        }
        JsonObject owner = Json.obj(c.body, "branch_owner");
        String mobile = Json.str(owner, "owner_mobile_number");
        if (!Json.empty(mobile) && !mobile.equals(c.shop.ownerMobile)) {
            if (!takePlainCode(c, "mobile", mobile, Json.str(c.body, "mobile_otp"))) {
                return Json.error(110, "invalid one-time code");
            }
            if (!setOwnerMobile(c, mobile)) {
                return Json.error(1, "this mobile number already has a shop");
            }
        }
        JsonObject profile = ConfigApi.section(c.shop.setting, "shop_profile");
        if (c.body.has("shop_name")) {
            profile.add("shop_name", c.body.get("shop_name"));
        }
        if (c.body.has("address")) {
            profile.add("address", c.body.get("address"));
        }
        JsonObject out = Json.ok();
        out.addProperty("setting_version", c.shop.bump(c.store, 10));
        out.addProperty("branch_list_info_version", c.shop.bump(c.store, 10001));
        out.addProperty("account_version", c.shop.bump(c.store, 11));
        return out;
    }

    private static boolean setOwnerMobile(BackendServer.Call c, String mobile) {
        if (c.store.shopByMobile(mobile) != null) {
            return false;
        }
        c.shop.ownerMobile = mobile;
        JsonObject owner = c.shop.staff(c.shop.ownerUid);
        owner.addProperty("contact_number", mobile);
        c.shop.put(c.store, "staff/staff", owner, c.shop.bump(c.store, 15));
        JsonObject profile = ConfigApi.section(c.shop.setting, "shop_profile");
        JsonObject ownerInfo = ConfigApi.section(profile, "owner");
        ownerInfo.addProperty("owner_mobile_number", mobile);
        c.shop.bump(c.store, 10);
        return true;
    }

    private static JsonObject loginAnswer(BackendServer.Call c, Shop shop, long uid, Store.Token token) {
        if (shop.disabled) {
            return Json.error(703, "account disabled");
        }
        JsonObject device = Json.obj(c.body, "device_data");
        String key = Json.str(device, "key");
        long deviceId = Json.empty(key) ? c.store.newId() : shop.devices.computeIfAbsent(key, k -> c.store.newId());
        Store.Session session = c.store.newSession(shop, uid, deviceId);
        c.signIn(session);
        JsonObject staff = shop.staff(uid);
        JsonObject out = Json.ok();
        out.addProperty("shop_device_id", deviceId);
        out.addProperty("device_id", deviceId);
        out.addProperty("shop_id", shop.id);
        out.addProperty("owner_mobile_number", shop.ownerMobile);
        out.addProperty("uid", uid);
        out.addProperty("session_id", session.sessionId);
        out.addProperty("full_name", Json.str(staff, "full_name"));
        out.addProperty("user_role", shop.chain == shop && uid == shop.ownerUid ? ChainApi.ROLE_CHAIN_OWNER : Json.num(staff, "staff_role"));
        if (shop.chain == shop && uid == shop.ownerUid) {
            out.add("store_chain", ChainApi.storeChain(shop));
        }
        out.add("token", tokenJson(token != null ? token : c.store.newToken(shop, uid)));
        out.addProperty("login_time_ms", Store.now());
        return out;
    }

    private static JsonObject tokenJson(Store.Token token) {
        JsonObject t = new JsonObject();
        t.addProperty("token_id", token.id);
        t.addProperty("login_token", token.secret);
        t.addProperty("uid", token.uid);
        t.addProperty("token_type", 0);
        t.addProperty("expiry_time", token.expiry);
        return t;
    }

    /** Takes the open challenge whose one-time code, with its verify_code, gives this digest. */
    private static Store.Challenge takeCode(Store store, String purpose, String mobile, String hash) {
        for (Iterator<Store.Challenge> it = store.challenges.iterator(); it.hasNext(); ) {
            Store.Challenge ch = it.next();
            if (ch.sentAt + CODE_LIFETIME < Store.now()) {
                it.remove();
                continue;
            }
            if (!ch.purpose.equals(purpose) || ch.code == null || mobile != null && !mobile.equals(ch.mobile)) {
                continue;
            }
            if (matches(hash, ch.code + ch.verifyCode) || matches(hash, ch.verifyCode + ch.code) || matches(hash, ch.code + ch.salt)
                    || matches(hash, ch.code + ch.salt + ch.verifyCode)) {
                it.remove();
                return ch;
            }
        }
        return null;
    }

    /** Takes the open code sent to this number to confirm it, given as typed. */
    private static boolean takePlainCode(BackendServer.Call c, String purpose, String mobile, String code) {
        for (Iterator<Store.Challenge> it = c.store.challenges.iterator(); it.hasNext(); ) {
            Store.Challenge ch = it.next();
            if (ch.purpose.equals(purpose) && ch.shop == c.shop && ch.code != null && ch.code.equals(code)
                    && ch.mobile.equals(mobile) && ch.sentAt + CODE_LIFETIME >= Store.now()) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static final String[] DIGESTS = {"SHA-256", "SHA-1", "MD5", "SHA-512"};

    /** True when given is a digest of input, whole or its first 16 bytes, in Base64 or hex. */
    static boolean matches(String given, String input) {
        if (given == null) {
            return false;
        }
        String g = given.trim();
        for (String alg : DIGESTS) {
            byte[] d = digest(alg, input);
            for (byte[] b : new byte[][]{d, Arrays.copyOf(d, 16)}) {
                String hex = Store.hex(b);
                if (g.equals(Base64.getEncoder().encodeToString(b)) || g.equals(Base64.getEncoder().withoutPadding().encodeToString(b))
                        || g.equals(Base64.getUrlEncoder().encodeToString(b)) || g.equals(Base64.getUrlEncoder().withoutPadding().encodeToString(b))
                        || g.equalsIgnoreCase(hex)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The app's password key: a digest of (hex digest of password and salt) then the verify_code. */
    private static boolean passwordMatches(String dataKey, String passwordAndSalt, String verifyCode) {
        for (String alg : DIGESTS) {
            String inner = Store.hex(digest(alg, passwordAndSalt));
            if (matches(dataKey, inner + verifyCode) || matches(dataKey, inner.toUpperCase() + verifyCode)) {
                return true;
            }
        }
        return false;
    }

    private static byte[] digest(String alg, String input) {
        try {
            return MessageDigest.getInstance(alg).digest(input.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
