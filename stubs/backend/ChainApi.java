/*
 * Part of the stand-in for the app's back-end server (see BackendServer): a chain of shops. A shop
 * owns a chain only with a chain plan, which only a test's own call (BackendServer.setChainPlan)
 * gives; then its owner signs in as chain owner, and the branch calls of the app's DaldeDorService
 * keep the chain's branches: the list of the chain's shops, a new branch confirmed by a one-time
 * code sent to its owner's number, picking one shop (the session turns to it) and leaving it. The
 * plan's usage calls (PremiumService) tell which branch the plan pays for, up to its branch count;
 * a branch is paid while the plan pays for it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ChainApi {

    static final int ROLE_CHAIN_OWNER = 8;
    private static final int TYPE_PRIMARY = 1;
    private static final int TYPE_BRANCH = 2;
    private static final int USAGE_ACTIVE = 1;
    private static final int USAGE_REVOKED = 2;
    /** The version type of the chain's subscription info. */
    private static final int SUBSCRIPTION = 10002;

    private ChainApi() {
    }

    static void register(BackendServer s) {
        s.on("/api/shop/branch/get", ChainApi::branches);
        s.on("/api/shop/branch/create/prepare", c -> {
            if (!hasPlan(c.shop)) {
                return Json.error(1, "the shop has no chain plan to add branches");
            }
            JsonObject out = Json.ok();
            Store.Challenge ch = c.store.sendOtp("branch", Json.str(c.body, "mobile_number"), c.shop.chain);
            if (ch == null) {
                return Json.error(111, "one-time code limit reached");
            }
            out.addProperty("otp_send_time", ch.sentAt);
            return out;
        });
        s.on("/api/shop/branch/create", ChainApi::createBranch);
        s.on("/api/auth/branch", c -> {
            Shop shop = c.store.shops.get(Json.num(c.body, "branch_shop_id"));
            if (shop == null || c.shop.chain == null || shop.chain != c.shop.chain || !(shop == shop.chain || paidBy(shop))) {
                return Json.error(1, "not a branch of this shop");
            }
            c.session.shop = shop;
            JsonObject out = Json.ok();
            out.addProperty("session_id", c.session.sessionId);
            out.addProperty("shop_device_id", c.session.deviceId);
            return out;
        });
        s.on("/api/auth/branch/logout", c -> {
            if (c.shop.chain != null) {
                c.session.shop = c.shop.chain;
            }
            JsonObject out = Json.ok();
            out.addProperty("shop_id", c.session.shop.id);
            out.addProperty("owner_mobile_number", c.session.shop.ownerMobile);
            if (c.session.shop.chain != null) {
                out.add("store_chain", storeChain(c.session.shop));
            }
            return out;
        });
        s.on("/api/premium/subscription/info", c -> {
            JsonObject out = Json.ok();
            Shop owner = c.shop.chain;
            out.addProperty("subscription_version", owner == null ? 0 : owner.version(SUBSCRIPTION));
            if (owner != null) {
                out.add("subscription_info", subscription(c.store, owner));
            }
            JsonArray usages = new JsonArray();
            for (Shop branch : branches(c.store, owner)) {
                usages.add(branch.usage);
            }
            out.add("subscription_usages", usages);
            return out;
        });
        s.on("/api/premium/subscription/usage/update", c -> {
            JsonObject given = Json.obj(c.body, "subscription_usage");
            Shop branch = c.store.shops.get(Json.num(given, "shop_id"));
            if (!hasPlan(c.shop) || branch == null || branch.chain != c.shop.chain || branch.usage == null) {
                return Json.error(1, "the shop has no chain plan");
            }
            long status = Json.num(given, "status");
            if (status == USAGE_ACTIVE && Json.num(branch.usage, "status") != USAGE_ACTIVE
                    && active(c.store, branch.chain) >= Json.num(branch.chain.chainPlan, "branch_count")) {
                return Json.error(1, "the chain plan pays for no more branches");
            }
            setUsage(c.store, branch, status == USAGE_ACTIVE ? USAGE_ACTIVE : USAGE_REVOKED);
            JsonObject out = Json.ok();
            out.add("subscription_usage", branch.usage);
            return out;
        });
    }

    /** The chain's plan pays for its shops until then. */
    static boolean hasPlan(Shop shop) {
        return shop.chain != null && Json.num(shop.chain.chainPlan, "end_time") > Store.now();
    }

    private static boolean paidBy(Shop branch) {
        return hasPlan(branch) && Json.num(branch.usage, "status") == USAGE_ACTIVE;
    }

    /** What the sign-in answers of a chain owner: the chain, its owner and its list's version. */
    static JsonObject storeChain(Shop owner) {
        JsonObject chain = new JsonObject();
        chain.addProperty("chain_id", owner.id);
        chain.addProperty("chain_owner_uid", owner.ownerUid);
        chain.addProperty("chain_owner_mobile_number", owner.ownerMobile);
        chain.addProperty("branch_list_info_version", owner.version(10001));
        return chain;
    }

    private static List<Shop> branches(Store store, Shop owner) {
        List<Shop> list = new ArrayList<>();
        for (Shop shop : store.shops.values()) {
            if (owner != null && shop.chain == owner && shop != owner) {
                list.add(shop);
            }
        }
        return list;
    }

    private static int active(Store store, Shop owner) {
        int n = 0;
        for (Shop branch : branches(store, owner)) {
            n += Json.num(branch.usage, "status") == USAGE_ACTIVE ? 1 : 0;
        }
        return n;
    }

    private static JsonObject branches(BackendServer.Call c) {
        Shop owner = c.shop.chain;
        JsonObject out = Json.ok();
        JsonArray shops = new JsonArray();
        if (owner != null) {
            shops.add(chainShop(owner, TYPE_PRIMARY));
            for (Shop branch : branches(c.store, owner)) {
                shops.add(chainShop(branch, TYPE_BRANCH));
            }
        }
        out.addProperty("branch_list_info_version", owner == null ? c.shop.version(10001) : owner.version(10001));
        out.add("shops", shops);
        return out;
    }

    private static JsonObject chainShop(Shop shop, int type) {
        JsonObject o = new JsonObject();
        o.addProperty("shop_id", shop.id);
        o.addProperty("shop_type", type);
        o.addProperty("owner_uid", shop.ownerUid);
        JsonObject profile = ConfigApi.section(shop.setting, "shop_profile").deepCopy();
        if (!profile.has("address")) {
            // a shop whose owner typed no address yet: an empty one
            JsonObject address = new JsonObject();
            address.addProperty("street_address", "");
            address.addProperty("region_id", 0);
            address.addProperty("district_id", 0);
            address.addProperty("postal_code", "");
            profile.add("address", address);
        }
        JsonObject owner = ConfigApi.section(profile, "owner");
        if (!owner.has("owner_name")) {
            owner.addProperty("owner_name", Json.str(shop.staff(shop.ownerUid), "full_name"));
        }
        o.add("profile", profile);
        return o;
    }

    private static JsonObject createBranch(BackendServer.Call c) {
        Shop owner = c.shop.chain;
        Shop from = c.store.shops.get(Json.num(c.body, "from_shop_id"));
        if (!hasPlan(c.shop) || Json.num(c.body, "from_shop_id") != 0 && (from == null || from.chain != owner)) {
            return Json.error(1, "the shop has no chain plan to add branches");
        }
        JsonObject branchOwner = Json.obj(c.body, "branch_owner");
        String mobile = Json.str(branchOwner, "owner_mobile_number");
        if (Json.empty(Json.str(c.body, "shop_name"))) {
            return Json.error(1, "shop name needed");
        }
        if (!Json.empty(mobile)) {
            if (!takeCode(c.store, owner, mobile, Json.str(c.body, "mobile_otp"))) {
                return Json.error(110, "invalid one-time code");
            }
            if (c.store.shopByMobile(mobile) != null) {
                return Json.error(1, "this mobile number already has a shop");
            }
        } else {
            // a branch without a manager of its own: the chain owner's number (its sign-in finds the owner's shop first)
            mobile = owner.ownerMobile;
        }
        Shop branch = AccountApi.newShop(c.store, mobile, c.baseUrl());
        branch.chain = owner;
        JsonObject profile = ConfigApi.section(branch.setting, "shop_profile");
        profile.add("shop_name", c.body.get("shop_name"));
        if (c.body.has("address")) {
            profile.add("address", c.body.get("address"));
        }
        JsonObject ownerInfo = ConfigApi.section(profile, "owner");
        if (!Json.empty(Json.str(branchOwner, "owner_name"))) {
            ownerInfo.add("owner_name", branchOwner.get("owner_name"));
        }
        // the chain owner works in each branch as its owner does
        JsonObject chainOwner = owner.staff(owner.ownerUid).deepCopy();
        branch.put(c.store, "staff/staff", chainOwner, branch.bump(c.store, 15));
        branch.usage = new JsonObject();
        branch.usage.addProperty("client_id", "usage-" + branch.id);
        branch.usage.addProperty("enabled", true);
        branch.usage.addProperty("chain_id", owner.id);
        branch.usage.addProperty("shop_id", branch.id);
        setUsage(c.store, branch, active(c.store, owner) < Json.num(owner.chainPlan, "branch_count") ? USAGE_ACTIVE : USAGE_REVOKED);
        JsonObject out = Json.ok();
        out.addProperty("shop_id", branch.id);
        out.addProperty("shop_type", TYPE_BRANCH);
        out.addProperty("branch_list_info_version", owner.bump(c.store, 10001));
        out.addProperty("setting_version", branch.version(10));
        out.addProperty("account_version", branch.version(11));
        return out;
    }

    private static boolean takeCode(Store store, Shop owner, String mobile, String code) {
        for (java.util.Iterator<Store.Challenge> it = store.challenges.iterator(); it.hasNext(); ) {
            Store.Challenge ch = it.next();
            if (ch.purpose.equals("branch") && ch.shop == owner && mobile.equals(ch.mobile) && ch.code.equals(code)
                    && ch.sentAt + 10 * 60 * 1000L >= Store.now()) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    private static void setUsage(Store store, Shop branch, int status) {
        Shop owner = branch.chain;
        branch.usage.addProperty("status", status);
        branch.usage.addProperty("server_id", branch.id);
        branch.usage.addProperty("upd_time", Store.now());
        branch.paidUntil = status == USAGE_ACTIVE ? Json.num(owner.chainPlan, "end_time") : 0;
        owner.chainPlan.addProperty("active_branch_count", active(store, owner));
        owner.chainPlan.addProperty("upd_time", Store.now());
        owner.bump(store, SUBSCRIPTION);
        owner.bump(store, 10001);
    }

    static JsonObject subscription(Store store, Shop owner) {
        JsonObject sub = owner.chainPlan.deepCopy();
        sub.addProperty("status", Json.num(sub, "end_time") > Store.now() ? 1 : 2);
        return sub;
    }

    /** A test's own purchase of a chain plan for this shop: it pays for up to branchCount branches until expiry. */
    static void givePlan(Store store, Shop owner, long expiryMillis, int branchCount) {
        long now = Store.now();
        JsonObject plan = new JsonObject();
        plan.addProperty("name", "Chain");
        plan.addProperty("plan_code", "chain");
        plan.addProperty("unit_price", "0");
        plan.addProperty("min_length_multiplier", 1);
        plan.addProperty("max_length_multiplier", 1);
        plan.addProperty("unit_length_in_day", 30);
        plan.addProperty("min_branch_count", 1);
        plan.addProperty("max_branch_count", branchCount);
        JsonObject sub = new JsonObject();
        sub.addProperty("server_id", owner.id);
        sub.addProperty("client_id", "chain-" + owner.id);
        sub.addProperty("enabled", true);
        sub.addProperty("add_time", now);
        sub.addProperty("upd_time", now);
        sub.addProperty("chain_id", owner.id);
        sub.addProperty("shop_id", owner.id);
        sub.addProperty("start_time", now);
        sub.addProperty("end_time", expiryMillis);
        sub.addProperty("branch_count", branchCount);
        sub.addProperty("active_branch_count", active(store, owner));
        sub.addProperty("length_in_day", (int) Math.max(0, (expiryMillis - now) / 86400000L));
        sub.add("plan", plan);
        owner.chainPlan = sub;
        owner.chain = owner;
        owner.bump(store, SUBSCRIPTION);
        owner.bump(store, 10001);
    }
}
