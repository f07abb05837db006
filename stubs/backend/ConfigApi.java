/*
 * Part of the stand-in for the app's back-end server (see BackendServer): configuration and
 * settings. The client config (service URIs point at this server), enum config, version check,
 * the shop's data versions (the app's DataVersionType ids), ping, permissions by staff role, the
 * compact shop setting and host info as the app saved them, push tokens, app metrics, popups and
 * notifications, the dual-screen image upload, and the log server's upload endpoints. Its
 * reference lists (shop and product categories, locations) are a few entries of Thailand's; it
 * holds no enums, no newer app releases, no SMS provider, so those answer empty or refuse
 * (delivery: DeliveryApi).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtefen.android.ocha.domain.interactor.enumdata.PermissionType;

import java.util.Base64;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

final class ConfigApi {

    private ConfigApi() {
    }

    static void register(BackendServer s) {
        s.open("/api/config", ConfigApi::config);
        s.open("/api/enum/config/get", c -> {
            JsonObject out = Json.ok();
            out.addProperty("enum_config_version", 0);
            out.add("enums", new JsonArray());
            return out;
        });
        s.open("/api/version/client", c -> versionCheck());
        s.open("/api/ping", c -> {
            JsonObject out = Json.ok();
            out.addProperty("timestamp", Store.now());
            return out;
        });
        s.on("/api/version/data", c -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Long> e : new TreeMap<>(c.shop.versions).entrySet()) {
                if (e.getKey() <= 0) {
                    continue;
                }
                JsonObject v = new JsonObject();
                v.addProperty("ver_type", e.getKey());
                v.addProperty("ver_num", e.getValue());
                list.add(v);
            }
            JsonObject out = Json.ok();
            out.add("data_versions", list);
            return out;
        });
        s.on("/api/permission/get_v2", ConfigApi::permissions);
        s.on("/api/setting/compact/get", ConfigApi::settingAnswer);
        s.on("/api/setting/compact/update", ConfigApi::updateSetting);
        s.on("/api/email/verify", ConfigApi::verifyEmail);
        s.on("/api/setting/const/location", c -> {
            JsonObject out = Json.ok();
            out.add("country", JsonParser.parseString("{id:66,abbr:'TH',name:'Thailand',local_text:'ประเทศไทย',currency_mark:'฿',currency_name:'THB',regions:["
                    + "{id:10,country_id:66,name:'Bangkok',local_text:'กรุงเทพมหานคร',districts:[{id:1004,region_id:10,country_id:66,name:'Bang Rak',local_text:'บางรัก'},"
                    + "{id:1007,region_id:10,country_id:66,name:'Pathum Wan',local_text:'ปทุมวัน'}]},"
                    + "{id:50,country_id:66,name:'Chiang Mai',local_text:'เชียงใหม่',districts:[{id:5001,region_id:50,country_id:66,name:'Mueang Chiang Mai',local_text:'เมืองเชียงใหม่'}]},"
                    + "{id:83,country_id:66,name:'Phuket',local_text:'ภูเก็ต',districts:[{id:8301,region_id:83,country_id:66,name:'Mueang Phuket',local_text:'เมืองภูเก็ต'}]}]}"));
            return out;
        });
        s.on("/api/setting/const/shop", c -> categories("[{id:1,ordering:1,text:'ร้านอาหาร',text_data:{en:'Restaurant'}},"
                + "{id:2,ordering:2,text:'ร้านกาแฟ',text_data:{en:'Cafe'}},{id:3,ordering:3,text:'ร้านค้าปลีก',text_data:{en:'Retail'}}]"));
        s.on("/api/setting/const/product", c -> categories("[{id:1,ordering:1,text:'อาหาร',text_data:{en:'Food'}},"
                + "{id:2,ordering:2,text:'เครื่องดื่ม',text_data:{en:'Drinks'}},{id:3,ordering:3,text:'เสื้อผ้า',text_data:{en:'Clothing'}}]"));
        s.on("/api/shop/host/info/update", c -> {
            JsonObject host = Json.obj(c.body, "host_info");
            if (host == null) {
                return Json.error(1, "host_info needed");
            }
            c.shop.prepare(c.store, host);
            c.shop.setting.add("shop_host_info", host);
            c.shop.bump(c.store, 10);
            return Json.ok();
        });
        s.on("/api/shop/host/info/get", c -> {
            JsonObject out = Json.ok();
            out.add("host_info", Json.obj(c.shop.setting, "shop_host_info"));
            return out;
        });
        s.on("/api/mobile/push/token/update", c -> {
            c.shop.coll("device/push_tokens").put(String.valueOf(c.session.deviceId), new Shop.Rec(c.body, c.store.newId()));
            return Json.ok();
        });
        s.on("/api/misc/app_metric/report", c -> {
            c.store.logUploads.add(c.body);
            return Json.ok();
        });
        s.on("/api/notification/get", c -> {
            JsonObject out = Json.ok();
            out.add("notifications", Json.array(c.shop.all("notification/notifications")));
            out.addProperty("has_more", false);
            return out;
        });
        s.on("/api/popup_notification/check", c -> {
            JsonObject out = Json.ok();
            out.add("popup_notifications", Json.array(c.shop.all("notification/popups")));
            return out;
        });
        s.on("/api/popup_notification/ack", c -> Json.ok());
        s.on("/api/dual_screen/shop/check", c -> {
            JsonObject out = Json.ok();
            out.addProperty("result", false);
            return out;
        });
        s.on("/api/ocha_dual_screen/ad/get", c -> Json.ok());
        s.on("/api/dual_screen/ad/upload", c -> {
            String content = Json.str(c.body, "image_content");
            if (Json.empty(content)) {
                return Json.error(1, "image_content needed");
            }
            JsonObject out = Json.ok();
            out.addProperty("image_path", c.store.saveFile(Base64.getMimeDecoder().decode(content)));
            return out;
        });
        s.on("/api/advertising/get", c -> {
            JsonObject out = Json.ok();
            out.add("advertising_types", new JsonArray());
            return out;
        });
        s.on("/api/advertising/sms/send", c -> Json.error(1, "no SMS provider"));
        s.on("/api/airpay/accept_term_and_condition", c -> Json.ok());
        for (String path : new String[]{"/v2/app/upload_log_info", "/v2/app/add_feedback_info", "/v2/app/bind_uuid",
                "/v2/app/upload_device_token", "/v2/app/add_trace_log", "/multipart_upload",
                "/collector/upload/log/", "/collector/direct/1.0/upload/log/"}) {
            s.open(path, c -> {
                JsonObject upload = c.body.size() > 0 ? c.body : new JsonObject();
                upload.addProperty("_path", c.path);
                upload.addProperty("_bytes", c.raw.length);
                c.store.logUploads.add(upload);
                return logAnswer(new JsonObject());
            });
        }
        s.open("/v2/app/get_log_config_list", c -> {
            JsonObject data = new JsonObject();
            data.add("configs", new JsonArray());
            return logAnswer(data);
        });
        s.open("/v2/app/get_log_config", c -> logAnswer(new JsonObject()));
    }

    /** The log server's envelope: code, msg and data. */
    private static JsonObject logAnswer(JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("msg", "success");
        out.add("data", data);
        return out;
    }

    private static JsonObject categories(String list) {
        JsonObject out = Json.ok();
        out.add("categories", JsonParser.parseString(list));
        return out;
    }

    static JsonObject section(JsonObject parent, String key) {
        JsonObject o = Json.obj(parent, key);
        if (o == null) {
            o = new JsonObject();
            parent.add(key, o);
        }
        return o;
    }

    private static JsonObject config(BackendServer.Call c) {
        JsonObject out = Json.ok();
        for (String uri : new String[]{"gfs_uri", "report_uri", "device_rental_uri", "foody_integration_endpoint"}) {
            if (Json.bool(c.body, uri)) {
                out.addProperty(uri, c.baseUrl());
            }
        }
        if (Json.bool(c.body, "time_zone")) {
            out.addProperty("time_zone", TimeZone.getDefault().getID());
        }
        if (c.body.has("client_release")) {
            out.add("client_release", versionCheck());
        }
        for (String list : new String[]{"shop_category", "product_category"}) {
            if (c.body.has(list + "_version")) {
                JsonObject o = new JsonObject();
                o.addProperty("version", Json.num(c.body, list + "_version"));
                o.add("data", new JsonArray());
                out.add(list, o);
            }
        }
        if (Json.bool(c.body, "free_trial")) {
            JsonObject trial = new JsonObject();
            trial.addProperty("duration", 0);
            trial.addProperty("enabled", false);
            out.add("free_trial", trial);
        }
        if (Json.bool(c.body, "member_preset")) {
            // the preset point rates the membership settings offer: money spent per point earned,
            // points per money off
            JsonObject preset = new JsonObject();
            JsonArray award = new JsonArray();
            JsonArray redeem = new JsonArray();
            for (int money : new int[]{10, 25, 50, 100}) {
                JsonObject rate = new JsonObject();
                rate.addProperty("money", money);
                rate.addProperty("points", 1);
                award.add(rate);
            }
            for (int points : new int[]{10, 50, 100}) {
                JsonObject rate = new JsonObject();
                rate.addProperty("points", points);
                rate.addProperty("money", points / 10);
                redeem.add(rate);
            }
            preset.add("pay_reward_rates", award);
            preset.add("redeem_for_money_rates", redeem);
            out.add("member_preset", preset);
        }
        if (Json.bool(c.body, "performance_monitor")) {
            JsonObject monitor = new JsonObject();
            monitor.addProperty("sampling", 0);
            monitor.addProperty("enabled", false);
            out.add("performance_monitor", monitor);
        }
        return out;
    }

    private static JsonObject versionCheck() {
        JsonObject out = Json.ok();
        out.addProperty("support_status", 1);
        out.addProperty("last_support_day", 0);
        out.add("newer_releases", new JsonArray());
        return out;
    }

    private static JsonObject permissions(BackendServer.Call c) {
        long role = Json.num(c.shop.staff(c.session.uid), "staff_role");
        boolean manages = role == 1 || role == 4 || role == 8;
        JsonArray list = new JsonArray();
        for (PermissionType p : PermissionType.values()) {
            if (manages || p.key.startsWith("order.")) {
                list.add(p.key);
            }
        }
        JsonObject out = Json.ok();
        out.add("permissions", list);
        return out;
    }

    private static JsonObject settingAnswer(BackendServer.Call c) {
        JsonObject out = Json.ok();
        out.addProperty("setting_version", c.shop.version(10));
        out.add("compact_setting", c.shop.setting);
        return out;
    }

    /** Each section the app sends replaces the saved one; field lists merge by their field. */
    private static JsonObject updateSetting(BackendServer.Call c) {
        JsonObject in = Json.obj(c.body, "compact_setting");
        if (in == null) {
            return Json.error(1, "compact_setting needed");
        }
        c.shop.prepare(c.store, in);
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            JsonElement old = c.shop.setting.get(e.getKey());
            if (e.getValue().isJsonArray() && old != null && old.isJsonArray()) {
                JsonArray merged = old.getAsJsonArray().deepCopy();
                for (JsonElement x : e.getValue().getAsJsonArray()) {
                    String field = x.isJsonObject() ? Json.str(x.getAsJsonObject(), "field") : null;
                    for (int i = merged.size() - 1; field != null && i >= 0; i--) {
                        if (merged.get(i).isJsonObject() && field.equals(Json.str(merged.get(i).getAsJsonObject(), "field"))) {
                            merged.remove(i);
                        }
                    }
                    merged.add(x);
                }
                c.shop.setting.add(e.getKey(), merged);
            } else {
                c.shop.setting.add(e.getKey(), e.getValue());
            }
        }
        c.shop.bump(c.store, 10);
        return settingAnswer(c);
    }

    private static JsonObject verifyEmail(BackendServer.Call c) {
        String email = Json.str(c.body, "email");
        if (Json.empty(email) || !email.contains("@")) {
            return Json.error(1, "not an email address");
        }
        JsonObject section = section(c.shop.setting, "email");
        JsonArray emails = section.has("emails") && section.get("emails").isJsonArray() ? section.getAsJsonArray("emails") : new JsonArray();
        section.add("emails", emails);
        JsonObject entry = null;
        for (JsonElement e : emails) {
            if (e.isJsonObject() && email.equals(Json.str(e.getAsJsonObject(), "email"))) {
                entry = e.getAsJsonObject();
            }
        }
        long now = Store.now();
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("email", email);
            entry.addProperty("enabled", true);
            entry.addProperty("verified", false);
            entry.addProperty("add_time", now);
            emails.add(entry);
        }
        entry.addProperty("verification_send_time", now);
        entry.addProperty("upd_time", now);
        section.addProperty("upd_time", now);
        JsonObject out = Json.ok();
        out.addProperty("version", c.shop.bump(c.store, 10));
        return out;
    }
}
