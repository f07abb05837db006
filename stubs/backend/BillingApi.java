/*
 * Part of the stand-in for the app's back-end server (see BackendServer): subscription, rental,
 * premium, store and purchase calls. They answer that the shop has no paid plan: a subscription
 * is required and has no expiry, no free trial, no rented hardware, no chain plan (ChainApi), no products
 * on sale, and a purchase sent by the app is refused (this server can't verify one). Only a
 * test's own call, BackendServer.setPaidUntil, gives the shop a paid plan.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class BillingApi {

    private BillingApi() {
    }

    static void register(BackendServer s) {
        s.on("/api/subscription/v2/get", c -> {
            JsonObject out = Json.ok();
            out.add("subscription", subscription(c.shop));
            return out;
        });
        s.on("/api/subscription/v2/log/get", c -> {
            JsonObject out = Json.ok();
            out.add("subscription_logs", new JsonArray());
            return out;
        });
        s.on("/api/hardware/rental/get", c -> {
            JsonObject out = Json.ok();
            out.add("rental_hardware", rental(c));
            return out;
        });
        s.on("/api/validate/shop/info/get", c -> {
            JsonObject trial = new JsonObject();
            trial.addProperty("expiry", 0);
            JsonObject out = Json.ok();
            out.add("free_trial", trial);
            out.add("rental_hardware", rental(c));
            out.add("subscription", subscription(c.shop));
            return out;
        });
        s.on("/product/subscription/iap", c -> products());
        s.on("/product/printer/paper", c -> products());
        s.on("/ocha-client/rental/status", c -> Json.ok());
        s.on("/ocha-client/rental/payment/history", c -> {
            JsonObject out = Json.ok();
            out.add("records", new JsonArray());
            return out;
        });
        s.on("/order/in-app-purchase/google/subscription/client", c -> Json.error(1, "purchase not verified"));
    }

    private static JsonObject products() {
        JsonObject out = Json.ok();
        out.add("products", new JsonArray());
        return out;
    }

    static JsonObject subscription(Shop shop) {
        long paid = shop.paidUntil;
        JsonObject sub = new JsonObject();
        sub.addProperty("shop_id", shop.id);
        sub.addProperty("shop_name", Json.str(Json.obj(shop.setting, "shop_profile"), "shop_name"));
        sub.addProperty("subscription_required", true);
        sub.addProperty("expiry", paid);
        sub.addProperty("grace_period_end", paid);
        sub.addProperty("expiry_warning_start", 0);
        sub.addProperty("enabled", paid > Store.now());
        return sub;
    }

    private static JsonObject rental(BackendServer.Call c) {
        JsonObject device = new JsonObject();
        device.addProperty("device_id", c.session.deviceId);
        device.addProperty("status", 0);
        device.addProperty("is_success", true);
        device.addProperty("expiry", 0);
        device.addProperty("grace_period_end", 0);
        device.addProperty("expiry_warning_start", 0);
        return device;
    }
}
