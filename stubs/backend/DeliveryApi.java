/*
 * Part of the stand-in for the app's back-end server (see BackendServer): the food-delivery
 * service's side. It keeps each shop's delivery orders as the app's delivery packs (cart, items,
 * payments, delivery data, invoice data) and answers the app's delivery calls from them: the order
 * list by version, accept, reject with a reason, cancel, update and single refresh, the linked
 * merchant account, and the restaurant's open/busy/closed status. Items that a reject or cancel
 * names as out of stock are kept as unavailable for the time range the app sends. A run links a
 * shop (linkAccount) and puts orders there (addOrder) as the delivery service would.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

public final class DeliveryApi {

    static final String ORDERS = "delivery/orders";
    static final String UNAVAILABLE = "delivery/unavailable_items";
    static final String ACCOUNT = "delivery/account";

    // delivery statuses as the app reads them: 1 new, 3 confirmed, 5 rejected, 6 cancelled
    static final int NEW = 1;
    static final int CONFIRMED = 3;
    static final int REJECTED = 5;
    static final int CANCELLED = 6;

    private DeliveryApi() {
    }

    static void register(BackendServer s) {
        s.on("/api/delivery/order/get/important/pagination", DeliveryApi::page);
        s.on("/api/delivery/confirm", c -> {
            JsonObject pack = find(c);
            if (pack == null) {
                return Json.error(1, "no such delivery order");
            }
            JsonObject delivery = Json.obj(pack, "delivery");
            if (Json.num(delivery, "delivery_status") != NEW) {
                return Json.error(2, "the order is no longer waiting for the shop");
            }
            delivery.addProperty("delivery_status", CONFIRMED);
            if (Json.num(c.body, "pickup_time") > 0) {
                delivery.addProperty("pickup_time", Json.num(c.body, "pickup_time"));
            }
            delivery.addProperty("note", Json.str(c.body, "merchant_note"));
            return saved(c, pack);
        });
        s.on("/api/delivery/reject", c -> {
            JsonObject pack = find(c);
            JsonObject reason = Json.obj(c.body, "reject_reason");
            if (pack == null) {
                return Json.error(1, "no such delivery order");
            }
            if (reason == null || !reason.has("reject_reasons") || reason.getAsJsonArray("reject_reasons").size() == 0) {
                return Json.error(3, "a reject reason is needed");
            }
            pack.add("reject_reason", reason);
            keepUnavailable(c, reason);
            return ended(c, pack, REJECTED);
        });
        s.on("/api/v2/delivery/cancel", c -> {
            JsonObject pack = find(c);
            if (pack == null) {
                return Json.error(1, "no such delivery order");
            }
            JsonObject reason = Json.obj(c.body, "cancel_reason");
            pack.add("cancel_reason", reason);
            keepUnavailable(c, reason);
            return ended(c, pack, CANCELLED);
        });
        s.on("/api/delivery/update", c -> {
            JsonObject pack = find(c);
            JsonObject sent = Json.obj(c.body, "cart_pack");
            if (pack == null) {
                return Json.error(1, "no such delivery order");
            }
            if (sent.has("items")) {
                pack.add("items", sent.get("items"));
            }
            return saved(c, pack);
        });
        s.on("/api/delivery/order/single/refresh", c -> {
            Shop.Rec r = c.shop.find(ORDERS, Json.str(c.body, "provider_reference_2"));
            if (r == null) {
                return Json.error(1, "no such delivery order");
            }
            JsonObject out = Json.ok();
            out.add("cart_pack", r.obj);
            return out;
        });
        s.on("/api/delivery/order/refresh", c -> Json.ok());
        s.on("/api/foody/account/get", c -> {
            // a shop the delivery service hasn't approved has no restaurant yet (status 0)
            Shop.Rec account = c.shop.find(ACCOUNT, "account");
            JsonObject out = Json.ok();
            out.addProperty("restaurant_name", "");
            out.addProperty("foody_account_name", "");
            out.addProperty("status", 0);
            for (String key : account == null ? new JsonObject().keySet() : account.obj.keySet()) {
                out.add(key, account.obj.get(key));
            }
            return out;
        });
        s.on("/api/foody/restaurant/status/update", c -> {
            if (c.shop.find(ACCOUNT, "account") == null) {
                return Json.error(1, "no delivery account linked");
            }
            long status = Json.num(c.body, "status");
            if (status < 1 || status > 3) {
                return Json.error(4, "status is 1 available, 2 busy or 3 closed");
            }
            // a busy or closed plan runs from start to end; the shop stays available until it starts
            long now = Store.now() / 1000;
            boolean started = status == 1 || Json.num(c.body, "start_time") <= now;
            setField(c.shop.setting, "misc_settings", 70, String.valueOf(started ? status : 1));
            setField(c.shop.setting, "misc_settings", 72, String.valueOf(status));
            setField(c.shop.setting, "misc_settings", 73, String.valueOf(Json.num(c.body, "start_time")));
            setField(c.shop.setting, "misc_settings", 74, String.valueOf(Json.num(c.body, "end_time")));
            c.shop.bump(c.store, 10);
            return Json.ok();
        });
    }

    /** Orders changed since the app's cart-page version, oldest first, in one page. */
    private static JsonObject page(BackendServer.Call c) {
        JsonObject cursor = Json.obj(c.body, "cart_page");
        long since = Json.num(cursor, "delivery_order_version");
        JsonArray packs = new JsonArray();
        long last = since;
        long lastId = Json.num(cursor, "server_id");
        for (Shop.Rec r : c.shop.coll(ORDERS).values()) {
            if (r.ver > since) {
                packs.add(r.obj);
                last = Math.max(last, r.ver);
                lastId = Json.num(Json.obj(r.obj, "cart"), "server_id");
            }
        }
        JsonObject out = Json.ok();
        out.add("cart_packs", packs);
        out.add("order_packs", new JsonArray());
        out.add("cart_page_result", pageResult(lastId, last));
        JsonObject orderCursor = Json.obj(c.body, "order_page");
        out.add("order_page_result", pageResult(Json.num(orderCursor, "server_id"), Json.num(orderCursor, "delivery_order_version")));
        return out;
    }

    private static JsonObject pageResult(long serverId, long version) {
        JsonObject r = new JsonObject();
        r.addProperty("server_id", serverId);
        r.addProperty("delivery_order_version", version);
        r.addProperty("has_more", false);
        return r;
    }

    /** The stored order that the sent pack names, by its cart's client id or its delivery reference. */
    private static JsonObject find(BackendServer.Call c) {
        JsonObject sent = Json.obj(c.body, "cart_pack");
        String cartId = Json.str(Json.obj(sent, "cart"), "client_id");
        for (Shop.Rec r : c.shop.coll(ORDERS).values()) {
            if (cartId != null && cartId.equals(Json.str(Json.obj(r.obj, "cart"), "client_id"))) {
                return r.obj;
            }
        }
        Shop.Rec r = c.shop.find(ORDERS, Json.str(Json.obj(sent, "delivery"), "provider_reference_2"));
        return r == null ? null : r.obj;
    }

    private static JsonObject ended(BackendServer.Call c, JsonObject pack, int status) {
        JsonObject delivery = Json.obj(pack, "delivery");
        long deliveryStatus = Json.num(delivery, "delivery_status");
        if (status == REJECTED && deliveryStatus != NEW || status == CANCELLED && deliveryStatus != CONFIRMED) {
            return Json.error(2, "the order can't be " + (status == REJECTED ? "rejected" : "cancelled") + " now");
        }
        delivery.addProperty("delivery_status", status);
        delivery.addProperty("cancellation_time", Store.now() / 1000);
        return saved(c, pack);
    }

    private static JsonObject saved(BackendServer.Call c, JsonObject pack) {
        JsonObject delivery = Json.obj(pack, "delivery");
        c.shop.coll(ORDERS).put(Json.str(delivery, "provider_reference_2"), new Shop.Rec(pack, c.store.newId()));
        JsonObject out = Json.ok();
        out.add("cart_pack", pack);
        return out;
    }

    /** Out-of-stock items of a reject or cancel reason stay unavailable for the range sent. */
    private static void keepUnavailable(BackendServer.Call c, JsonObject reason) {
        for (JsonObject item : Json.objs(reason, "out_of_stock_items")) {
            JsonObject cartItem = Json.obj(item, "cart_item");
            String key = Json.str(cartItem, "item_cid") != null ? Json.str(cartItem, "item_cid") : Json.str(cartItem, "item_name");
            c.shop.coll(UNAVAILABLE).put(key, new Shop.Rec(item, c.store.newId()));
        }
    }

    static void setField(JsonObject setting, String list, int field, String value) {
        JsonArray fields = setting.has(list) && setting.get(list).isJsonArray() ? setting.getAsJsonArray(list) : new JsonArray();
        setting.add(list, fields);
        for (JsonElement e : fields) {
            if (e.isJsonObject() && Json.num(e.getAsJsonObject(), "field") == field) {
                e.getAsJsonObject().addProperty("value", value);
                return;
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("field", field);
        f.addProperty("value", value);
        fields.add(f);
    }

    /**
     * The delivery service approves this owner's shop as a restaurant: the shop's settings gain
     * the delivery feature, approval and an available status; receiving orders stays for the
     * shop to switch on.
     */
    public static void linkAccount(BackendServer server, String ownerMobile, String restaurantName) {
        synchronized (server.store) {
            Shop shop = shop(server, ownerMobile);
            JsonObject account = new JsonObject();
            account.addProperty("restaurant_name", restaurantName);
            account.addProperty("foody_account_name", ownerMobile);
            account.addProperty("status", 1);
            shop.coll(ACCOUNT).put("account", new Shop.Rec(account, server.store.newId()));
            setField(shop.setting, "feature_settings", 2, "1");
            setField(shop.setting, "misc_settings", 71, "1");
            setField(shop.setting, "misc_settings", 70, "1");
            setField(shop.setting, "misc_settings", 72, "1");
            setField(shop.setting, "misc_settings", 73, "0");
            setField(shop.setting, "misc_settings", 74, "0");
            shop.bump(server.store, 10);
        }
    }

    /**
     * A customer's order through the delivery service: items as name, quantity and unit price
     * triples. Returns the order's delivery reference.
     */
    public static String addOrder(BackendServer server, String ownerMobile, String customerName, Object... items) {
        synchronized (server.store) {
            Shop shop = shop(server, ownerMobile);
            Store st = server.store;
            long id = st.newId();
            long now = Store.now() / 1000;
            String ref = "FD" + id;
            JsonArray list = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (int i = 0; i + 2 < items.length; i += 3) {
                BigDecimal price = new BigDecimal(String.valueOf(items[i + 2]));
                int quantity = (Integer) items[i + 1];
                JsonObject item = entity("dci-" + st.newId(), st.newId(), now);
                item.addProperty("item_name", String.valueOf(items[i]));
                item.addProperty("quantity", quantity);
                item.addProperty("sequence", i / 3);
                JsonObject itemPrice = new JsonObject();
                itemPrice.addProperty("price_name", "");
                itemPrice.addProperty("unit_price", Json.money(price));
                item.add("item_price", itemPrice);
                list.add(item);
                total = total.add(price.multiply(BigDecimal.valueOf(quantity)));
            }
            JsonObject cart = entity("dc-" + id, id, now);
            cart.addProperty("name", customerName);
            cart.addProperty("total_price", Json.money(total));
            cart.addProperty("dine_type", 2);
            cart.addProperty("client_time", now);
            cart.addProperty("order_time", now);
            JsonObject delivery = entity("dd-" + id, st.newId(), now);
            delivery.addProperty("provider", 1);
            delivery.addProperty("provider_reference", String.valueOf(id));
            delivery.addProperty("provider_reference_2", ref);
            delivery.addProperty("customer_name", customerName);
            delivery.addProperty("customer_phone", "0800000000");
            delivery.addProperty("customer_note", "");
            delivery.addProperty("customer_address", "");
            delivery.addProperty("customer_distance", "2.0 km");
            delivery.addProperty("allow_cancel", true);
            delivery.addProperty("status", 1);
            delivery.addProperty("delivery_status", NEW);
            delivery.addProperty("client_time", now);
            delivery.addProperty("confirmation_deadline", now + 300);
            delivery.addProperty("pickup_time", now + 900);
            delivery.addProperty("delivery_time", now + 1800);
            delivery.addProperty("cancellation_time", 0);
            JsonObject invoice = new JsonObject();
            invoice.addProperty("fd_order_id", id);
            invoice.addProperty("fd_serial", ref);
            invoice.addProperty("status", 1);
            invoice.addProperty("client_time", now);
            JsonObject pack = new JsonObject();
            pack.add("cart", cart);
            pack.add("items", list);
            pack.add("payments", new JsonArray());
            pack.add("discounts", new JsonArray());
            pack.add("extra_fees", new JsonArray());
            pack.add("delivery", delivery);
            pack.add("extra_foody", invoice);
            shop.coll(ORDERS).put(ref, new Shop.Rec(pack, st.newId()));
            return ref;
        }
    }

    /** The order as the delivery service holds it now (JSON), or null. */
    public static String order(BackendServer server, String ownerMobile, String ref) {
        synchronized (server.store) {
            Shop.Rec r = shop(server, ownerMobile).find(ORDERS, ref);
            return r == null ? null : r.obj.toString();
        }
    }

    private static JsonObject entity(String clientId, long serverId, long now) {
        JsonObject o = new JsonObject();
        o.addProperty("client_id", clientId);
        o.addProperty("server_id", serverId);
        o.addProperty("enabled", true);
        o.addProperty("add_time", now);
        o.addProperty("upd_time", now);
        return o;
    }

    private static Shop shop(BackendServer server, String ownerMobile) {
        Shop shop = server.store.shopByMobile(ownerMobile);
        if (shop == null) {
            throw new IllegalArgumentException("no shop signed up with " + ownerMobile);
        }
        return shop;
    }
}
