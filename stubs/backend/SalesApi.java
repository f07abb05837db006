/*
 * Part of the stand-in for the app's back-end server (see BackendServer): selling. Carts (bills)
 * as the app saves them, orders and their payments (a new order uses up the stock its items'
 * recipes name, a voided one gives it back, a member earns points by the pay-reward rule), tax
 * invoices on payments, cash drawer sessions, members and points, and printing logs. There is no
 * online payment provider here, so those calls refuse (delivery orders: DeliveryApi).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

final class SalesApi {

    static final String CARTS = "cart/cart_packs";
    static final String ORDERS = "order/order_packs";
    static final String MEMBERS = "member/members";
    static final int CASH_DRAWER = -1;

    private SalesApi() {
    }

    static void register(BackendServer s) {
        s.on("/api/cart/update", c -> SyncApi.update(c, "cart", 13, "cart_packs"));
        s.on("/api/cart/get/asc", SalesApi::cartList);
        s.on("/api/cart/get", SalesApi::cartList);
        s.on("/api/cart/details", c -> {
            List<Long> ids = Json.longs(c.body, "cart_ids");
            List<JsonObject> packs = new ArrayList<>();
            for (JsonObject pack : c.shop.all(CARTS)) {
                if (ids.contains(Json.num(Json.obj(pack, "cart"), "server_id"))) {
                    packs.add(pack);
                }
            }
            JsonObject out = Json.ok();
            out.add("cart_packs", Json.array(packs));
            return out;
        });
        s.on("/api/cart/qr_code/create", c -> {
            String cid = Json.str(c.body, "cart_client_id");
            Shop.Rec pack = c.shop.find(CARTS, cid);
            if (pack == null || Json.obj(pack.obj, "cart") == null) {
                return Json.error(1, "no such cart");
            }
            String url = c.baseUrl() + "cart/" + cid;
            Json.obj(pack.obj, "cart").addProperty("qr_code_url", url);
            pack.ver = c.shop.bump(c.store, 13);
            JsonObject out = Json.ok();
            out.addProperty("qr_code_url", url);
            return out;
        });
        s.on("/api/order/update", c -> saveOrders(c, Json.objs(c.body, "order_packs")));
        s.on("/api/unpaid_order/details", c -> {
            JsonObject out = Json.ok();
            out.add("order_packs", Json.array(c.shop.all("unpaid/order_packs")));
            return out;
        });
        s.on("/api/unpaid_order/update", c -> saveOrders(c, Json.objs(c.body, "order_updates")));
        s.on("/api/order/invoice/update", SalesApi::updateInvoice);
        s.on("/api/tax/vat/invoice/issue", c -> Json.error(1, "no e-invoice account linked"));
        s.on("/api/transaction/history/search", SalesApi::searchOrders);
        s.on("/api/delivery/order/get/reference", c -> {
            for (JsonObject pack : c.shop.all(ORDERS)) {
                JsonObject delivery = Json.obj(pack, "delivery");
                String ref = Json.str(delivery, "provider_reference");
                String ref2 = Json.str(delivery, "provider_reference_2");
                if (ref != null && ref.equals(Json.str(c.body, "provider_reference")) || ref2 != null && ref2.equals(Json.str(c.body, "provider_reference_2"))) {
                    JsonObject out = Json.ok();
                    out.add("order_pack", pack);
                    return out;
                }
            }
            return Json.error(1, "no such delivery order");
        });
        for (String path : new String[]{"/api/airpay/csb/pay", "/api/airpay/bsc/pay", "/api/airpay/order_payment/check", "/api/order/refund/add"}) {
            s.on(path, c -> Json.error(1, "no online payment provider"));
        }
        s.on("/api/cashdrawer/update", SalesApi::updateDrawers);
        s.on("/api/cashdrawer/get", SalesApi::drawerSessions);
        s.on("/api/member/info/update", SalesApi::updateMembers);
        s.on("/api/member/list", c -> members(c, "member_version", Json.num(c.body, "member_version")));
        s.on("/api/member/point/get/version", c -> members(c, "member_point_version", Json.num(c.body, "member_point_version")));
        s.on("/api/member/get/id", SalesApi::membersById);
        s.on("/api/member/point/get/id", SalesApi::membersById);
        s.on("/api/member/point/update", SalesApi::updatePoints);
        s.on("/api/member/point/history/id/sync", SalesApi::pointHistoryPage);
        s.on("/api/member/point/history/sync", c -> {
            List<Long> ids = Json.longs(c.body, "point_history_ids");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : c.shop.pointHistory) {
                if (ids.contains(Json.num(h, "server_id"))) {
                    list.add(h);
                }
            }
            JsonObject out = Json.ok();
            out.add("point_histories", Json.array(list));
            return out;
        });
        s.on("/api/member/rule/get", SalesApi::rules);
        s.on("/api/member/rule/update", c -> {
            for (String key : new String[]{"pay_reward", "redeem_for_money", "signup_reward", "object_rules"}) {
                if (c.body.has(key)) {
                    c.shop.memberRules.add(key, c.body.get(key));
                }
            }
            c.shop.bump(c.store, 17);
            return rules(c);
        });
        s.on("/api/printing/log/add", c -> SyncApi.update(c, "printing/log", 24, "printing_logs"));
        s.on("/api/printing/log/get", SalesApi::printLogs);
    }

    private static JsonObject cartList(BackendServer.Call c) {
        String key = SyncApi.versionKey(c.body);
        JsonArray carts = new JsonArray();
        for (JsonObject pack : c.shop.since(CARTS, key == null ? 0 : Json.num(c.body, key))) {
            if (Json.obj(pack, "cart") != null) {
                carts.add(Json.obj(pack, "cart"));
            }
        }
        JsonObject out = Json.ok();
        out.add("cart_list", carts);
        out.addProperty("has_more", false);
        out.addProperty("cart_version", c.shop.version(13));
        return out;
    }

    /** Saves order packs; answers them with the orders and the members whose points changed. */
    private static JsonObject saveOrders(BackendServer.Call c, List<JsonObject> packs) {
        long ver = c.shop.bump(c.store, 3);
        JsonObject changes = new JsonObject();
        JsonArray saved = new JsonArray();
        for (JsonObject pack : packs) {
            JsonObject order = Json.obj(pack, "order");
            if (!Json.isEntity(order)) {
                return Json.error(1, "order needed");
            }
            Shop.Rec old = c.shop.find(ORDERS, Json.str(order, "client_id"));
            boolean wasVoided = old != null && Json.obj(old.obj, "voided") != null;
            JsonObject s = c.shop.put(c.store, ORDERS, pack, ver);
            SyncApi.addChange(changes, "order", order);
            if (old == null) {
                useStock(c, s, true, changes);
                rewardPoints(c, s, changes);
            }
            if (!wasVoided && Json.obj(s, "voided") != null) {
                useStock(c, s, false, changes);
            }
            if (Json.bool(c.body, "to_delete_cart")) {
                Shop.Rec cart = c.shop.find(CARTS, Json.str(order, "cart_cid"));
                if (cart != null && Json.obj(cart.obj, "cart") != null) {
                    Json.obj(cart.obj, "cart").addProperty("enabled", false);
                    cart.ver = c.shop.bump(c.store, 13);
                }
            }
            saved.add(s);
        }
        JsonObject out = Json.ok();
        out.add("order_packs", saved);
        out.add("changes", changes);
        out.addProperty("receipt_count", c.shop.all(ORDERS).size());
        return out;
    }

    /** A sale uses up, and a void gives back, what each item's recipe (item_ingredients) names. */
    private static void useStock(BackendServer.Call c, JsonObject orderPack, boolean sale, JsonObject changes) {
        long ver = c.shop.bump(c.store, 9);
        long uid = Json.num(Json.obj(orderPack, "order"), "uid");
        for (JsonObject item : Json.objs(orderPack, "items")) {
            JsonObject itemPack = null;
            for (JsonObject p : c.shop.all("item/item_packs")) {
                if (String.valueOf(Json.str(Json.obj(p, "item"), "client_id")).equals(Json.str(item, "item_cid"))) {
                    itemPack = p;
                }
            }
            // as the app counts a line: its quantity, times its weight only for an item sold by weight
            BigDecimal quantity = BigDecimal.valueOf(Json.num(item, "quantity"));
            if (Json.num(item, "item_type") == 2) {
                quantity = quantity.multiply(Json.dec(item, "weight"));
            }
            for (JsonObject use : Json.objs(itemPack, "item_ingredients")) {
                if (use.has("enabled") && !Json.bool(use, "enabled")) {
                    continue;
                }
                JsonObject stock = null;
                BigDecimal factor = BigDecimal.ONE;
                for (JsonObject pack : ingredientPacks(c.shop)) {
                    if (String.valueOf(Json.str(Json.obj(pack, "ingredient"), "client_id")).equals(Json.str(use, "ingredient_cid"))) {
                        stock = Json.obj(pack, "stock");
                    }
                    List<JsonObject> units = new ArrayList<>(Json.objs(pack, "unit_conversions"));
                    if (Json.obj(pack, "base_unit") != null) {
                        units.add(Json.obj(pack, "base_unit"));
                    }
                    for (JsonObject unit : units) {
                        if (String.valueOf(Json.str(unit, "client_id")).equals(Json.str(use, "ingredient_unit_cid"))
                                && Json.dec(unit, "convert_weight").signum() > 0) {
                            factor = Json.dec(unit, "convert_weight");
                        }
                    }
                }
                if (stock == null || c.shop.find(SyncApi.STOCKS, Json.str(stock, "client_id")) == null) {
                    continue;
                }
                BigDecimal amount = Json.dec(use, "amount_consume").multiply(quantity).multiply(factor);
                SyncApi.adjust(c, c.shop.find(SyncApi.STOCKS, Json.str(stock, "client_id")).obj, sale ? amount.negate() : amount,
                        sale ? SyncApi.STOCK_ORDER : SyncApi.STOCK_ORDER_VOID, null, Json.str(item, "item_name"), uid, ver, changes);
            }
        }
    }

    static List<JsonObject> ingredientPacks(Shop shop) {
        List<JsonObject> packs = new ArrayList<>(shop.all("ingredient/ingredient_packs"));
        for (JsonObject item : shop.all("item/item_packs")) {
            packs.addAll(Json.objs(item, "ingredient_packs"));
        }
        return packs;
    }

    /** The pay-reward rule: so many points for each full amount of money the order is paid. */
    private static void rewardPoints(BackendServer.Call c, JsonObject orderPack, JsonObject changes) {
        JsonObject link = Json.obj(orderPack, "order_member");
        if (link == null) {
            link = Json.obj(Json.obj(orderPack, "detail"), "member");
        }
        JsonObject member = link == null ? null : c.shop.byServerId(MEMBERS, Json.num(link, "member_id"));
        if (member != null && Json.num(link, "redeem_points") > 0) {
            JsonObject h = addPoints(c, member, -Json.num(link, "redeem_points"), 7, null);
            h.addProperty("order_cid", Json.str(Json.obj(orderPack, "order"), "client_id"));
            SyncApi.addChange(changes, "member", member);
        }
        JsonObject rule = Json.obj(c.shop.memberRules, "pay_reward");
        if (member == null || rule == null || !Json.bool(rule, "is_active") || Json.dec(rule, "money").signum() <= 0) {
            return;
        }
        JsonObject order = Json.obj(orderPack, "order");
        BigDecimal paid = Json.dec(order, "money_payable");
        long points = paid.divide(Json.dec(rule, "money"), 0, RoundingMode.DOWN).longValue() * Json.num(rule, "points");
        if (points > 0) {
            JsonObject h = addPoints(c, member, points, 6, null);
            h.addProperty("order_cid", Json.str(order, "client_id"));
            h.addProperty("bill_amount", Json.money(paid));
            SyncApi.addChange(changes, "member", member);
        }
    }

    static JsonObject addPoints(BackendServer.Call c, JsonObject member, long change, int changeType, String note) {
        long before = Json.num(member, "total_point");
        member.addProperty("total_point", before + change);
        c.shop.put(c.store, MEMBERS, member, c.shop.bump(c.store, 16));
        JsonObject h = new JsonObject();
        h.addProperty("server_id", c.store.newId());
        h.addProperty("shop_id", c.shop.id);
        h.addProperty("at_shop_id", c.shop.id);
        h.addProperty("member_id", Json.num(member, "server_id"));
        h.addProperty("change_type", changeType);
        h.addProperty("change", change);
        h.addProperty("before_change", before);
        h.addProperty("after_change", before + change);
        h.addProperty("uid", c.session.uid);
        h.addProperty("device_id", c.session.deviceId);
        h.addProperty("note", note);
        h.addProperty("client_time", Store.now() / 1000);
        c.shop.pointHistory.add(h);
        return h;
    }

    private static JsonObject updateMembers(BackendServer.Call c) {
        long ver = c.shop.bump(c.store, 16);
        JsonArray saved = new JsonArray();
        for (JsonObject m : Json.objs(c.body, "members")) {
            if (!Json.isEntity(m)) {
                return Json.error(1, "member needs a client_id");
            }
            Shop.Rec old = c.shop.find(MEMBERS, Json.str(m, "client_id"));
            m.addProperty("total_point", old == null ? 0 : Json.num(old.obj, "total_point"));
            m.addProperty("shop_id", c.shop.id);
            JsonObject member = c.shop.put(c.store, MEMBERS, m, ver);
            JsonObject rule = Json.obj(c.shop.memberRules, "signup_reward");
            if (old == null && rule != null && Json.bool(rule, "is_active") && Json.num(rule, "points") > 0) {
                addPoints(c, member, Json.num(rule, "points"), 5, null);
            }
            saved.add(member);
        }
        JsonObject out = Json.ok();
        out.add("members", saved);
        out.addProperty("member_version", c.shop.version(16));
        return out;
    }

    private static JsonObject members(BackendServer.Call c, String versionKey, long since) {
        JsonObject out = Json.ok();
        out.add("members", Json.array(c.shop.since(MEMBERS, since)));
        out.addProperty(versionKey, c.shop.version(16));
        out.addProperty("has_more", false);
        return out;
    }

    private static JsonObject membersById(BackendServer.Call c) {
        List<Long> ids = Json.longs(c.body, "member_ids");
        if (c.body.has("member_id")) {
            ids.add(Json.num(c.body, "member_id"));
        }
        List<JsonElement> cids = new ArrayList<>();
        if (c.body.has("member_cids") && c.body.get("member_cids").isJsonArray()) {
            c.body.getAsJsonArray("member_cids").forEach(cids::add);
        }
        JsonArray list = new JsonArray();
        for (JsonObject m : c.shop.all(MEMBERS)) {
            if (ids.contains(Json.num(m, "server_id")) || cids.contains(m.get("client_id"))) {
                list.add(m);
            }
        }
        JsonObject out = Json.ok();
        out.add("members", list);
        if (!list.isEmpty()) {
            out.add("member", list.get(0));
        }
        return out;
    }

    /** Sets a member's points to what the app sends and writes the change in the history. */
    private static JsonObject updatePoints(BackendServer.Call c) {
        JsonObject sent = Json.obj(c.body, "member");
        JsonObject member = sent == null ? null : c.shop.byServerId(MEMBERS, Json.num(sent, "server_id"));
        if (member == null && sent != null && c.shop.find(MEMBERS, Json.str(sent, "client_id")) != null) {
            member = c.shop.find(MEMBERS, Json.str(sent, "client_id")).obj;
        }
        if (member == null) {
            return Json.error(1, "no such member");
        }
        addPoints(c, member, Json.num(sent, "total_point") - Json.num(member, "total_point"), 1, Json.str(c.body, "note"));
        JsonObject out = Json.ok();
        out.add("member", member);
        out.addProperty("member_point_version", c.shop.version(16));
        return out;
    }

    /** A member's history newest first, after the (client time, server id) cursor the app sends. */
    private static JsonObject pointHistoryPage(BackendServer.Call c) {
        long memberId = Json.num(c.body, "member_id");
        long maxTime = Json.num(c.body, "max_client_time");
        long maxId = Json.num(c.body, "max_server_id");
        long count = Json.num(c.body, "max_count");
        JsonObject filter = Json.obj(c.body, "filter");
        List<JsonObject> page = new ArrayList<>();
        boolean more = false;
        for (int i = c.shop.pointHistory.size() - 1; i >= 0; i--) {
            JsonObject h = c.shop.pointHistory.get(i);
            long time = Json.num(h, "client_time");
            boolean after = maxTime <= 0 && maxId <= 0 || time < maxTime || time == maxTime && Json.num(h, "server_id") < maxId;
            boolean inRange = filter == null || (Json.num(filter, "start_time") <= time
                    && (Json.num(filter, "end_time") <= 0 || time <= Json.num(filter, "end_time")));
            if (Json.num(h, "member_id") != memberId || !after || !inRange) {
                continue;
            }
            if (count > 0 && page.size() >= count) {
                more = true;
                break;
            }
            page.add(h);
        }
        JsonObject out = Json.ok();
        out.add("point_histories", Json.array(page));
        out.addProperty("has_more", more);
        if (!page.isEmpty()) {
            JsonObject last = page.get(page.size() - 1);
            out.addProperty("next_max_client_time", Json.num(last, "client_time"));
            out.addProperty("next_max_server_id", Json.num(last, "server_id"));
        }
        return out;
    }

    private static JsonObject rules(BackendServer.Call c) {
        JsonObject out = Json.ok();
        out.addProperty("member_data_version", c.shop.version(17));
        for (String key : c.shop.memberRules.keySet()) {
            out.add(key, c.shop.memberRules.get(key));
        }
        return out;
    }

    private static JsonObject updateInvoice(BackendServer.Call c) {
        JsonObject invoice = Json.obj(c.body, "invoice");
        Shop.Rec pack = c.shop.find(ORDERS, Json.str(invoice, "order_cid"));
        if (pack == null) {
            return Json.error(1, "no such order");
        }
        for (JsonObject payment : Json.objs(pack.obj, "payments")) {
            if (String.valueOf(Json.str(payment, "client_id")).equals(Json.str(invoice, "order_payment_cid"))) {
                boolean first = Json.obj(payment, "invoice") == null;
                if (Json.empty(Json.str(invoice, "tax_invoice_no"))) {
                    // the shop's tax invoices are numbered in the order they are issued
                    int issued = 0;
                    for (JsonObject order : c.shop.all(ORDERS)) {
                        for (JsonObject p : Json.objs(order, "payments")) {
                            issued += Json.obj(p, "invoice") != null && !Json.empty(Json.str(Json.obj(p, "invoice"), "tax_invoice_no")) ? 1 : 0;
                        }
                    }
                    invoice.addProperty("tax_invoice_no", String.format("%06d", issued + 1));
                }
                c.shop.prepare(c.store, invoice);
                payment.add("invoice", invoice);
                pack.ver = c.shop.bump(c.store, 3);
                JsonObject out = Json.ok();
                out.add("invoice", invoice);
                out.addProperty("first_copy", first);
                out.addProperty("order_version", pack.ver);
                return out;
            }
        }
        return Json.error(1, "no such payment");
    }

    private static JsonObject searchOrders(BackendServer.Call c) {
        String value = Json.str(Json.obj(c.body, "search_data"), "value");
        JsonArray found = new JsonArray();
        for (JsonObject pack : c.shop.all(ORDERS)) {
            boolean hit = !Json.empty(value) && value.equals(Json.str(Json.obj(pack, "order"), "client_id"));
            for (JsonObject payment : Json.objs(pack, "payments")) {
                for (String key : new String[]{"receipt_number", "receipt_number_v2"}) {
                    String number = Json.str(payment, key);
                    hit |= !Json.empty(value) && number != null && number.contains(value);
                }
            }
            if (hit) {
                found.add(pack);
            }
        }
        JsonObject out = Json.ok();
        out.add("orders", found);
        return out;
    }

    /** Saves drawer packs; each upload sends only a session's new activities, so it keeps those sent before. */
    private static JsonObject updateDrawers(BackendServer.Call c) {
        for (JsonObject pack : Json.objs(c.body, "drawer_packs")) {
            Shop.Rec old = c.shop.find("cashdrawer/drawer_packs", Shop.keyOf(pack));
            if (old != null && pack.has("activities")) {
                List<JsonElement> sent = new ArrayList<>();
                pack.getAsJsonArray("activities").forEach(a -> sent.add(a.getAsJsonObject().get("client_id")));
                for (JsonObject before : Json.objs(old.obj, "activities")) {
                    if (!sent.contains(before.get("client_id"))) {
                        pack.getAsJsonArray("activities").add(before);
                    }
                }
            }
        }
        return SyncApi.update(c, "cashdrawer", CASH_DRAWER, "drawer_packs");
    }

    private static JsonObject drawerSessions(BackendServer.Call c) {
        List<JsonObject> packs = c.shop.since("cashdrawer/drawer_packs", Json.num(c.body, "last_version"));
        JsonObject latest = null;
        for (JsonObject pack : c.shop.all("cashdrawer/drawer_packs")) {
            JsonObject session = Json.obj(pack, "session");
            if (session != null && (latest == null || Json.num(session, "start_time") >= Json.num(latest, "start_time"))) {
                latest = session;
            }
        }
        JsonObject out = Json.ok();
        out.add("drawer_packs", Json.array(packs));
        out.addProperty("session_state", Json.num(latest, "cash_drawer_state"));
        out.addProperty("session_version", c.shop.version(CASH_DRAWER));
        out.addProperty("has_more", false);
        return out;
    }

    private static JsonObject printLogs(BackendServer.Call c) {
        long after = Json.num(c.body, "last_print_time");
        List<JsonElement> ids = new ArrayList<>();
        if (c.body.has("special_print_ids") && c.body.get("special_print_ids").isJsonArray()) {
            c.body.getAsJsonArray("special_print_ids").forEach(ids::add);
        }
        JsonObject out = Json.ok();
        for (String name : c.shop.collections("printing/log")) {
            JsonArray list = new JsonArray();
            for (JsonObject log : c.shop.all("printing/log/" + name)) {
                if (Json.num(log, "client_time") > after || ids.contains(log.get("client_id"))) {
                    list.add(log);
                }
            }
            out.add(name, list);
        }
        if (!out.has("printing_logs")) {
            out.add("printing_logs", new JsonArray());
        }
        out.addProperty("data_version", c.shop.version(24));
        return out;
    }
}
