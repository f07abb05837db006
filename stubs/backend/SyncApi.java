/*
 * Part of the stand-in for the app's back-end server (see BackendServer): the shop's menu and
 * set-up data as the app syncs it. Each domain has a get call, which sends the version the app
 * last saw and gets back the records saved since with the current version, and an update call,
 * which saves the records (an entity or a pack of them) the app sends and answers them back
 * with their server ids, plus the entities in "changes" (the app's SyncChanges). Categories,
 * items, ingredients, discounts, surcharges (extra fees), taxes, modifiers, tables and areas,
 * printers, stock units and the grid work that way; staff and ingredient stock have their own
 * calls: stock changes add to the remaining stock and write the stock log.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SyncApi {

    static final String STOCKS = "ingredient/stock/stocks";
    static final String STOCK_LOGS = "ingredient/stock/log/stock_logs";
    static final int STOCK_RESTOCK = 1;
    static final int STOCK_ORDER = 2;
    static final int STOCK_CREATE = 3;
    static final int STOCK_ORDER_VOID = 5;

    /** Pack parts by the name their entities have in the app's SyncChanges. */
    private static final Map<String, String> CHANGE_NAMES = new HashMap<>();

    static {
        String[] pairs = {"item", "items", "item_tile", "item_tiles", "ingredient", "ingredients", "stock", "ingredient_stocks",
                "stocks", "ingredient_stocks", "base_unit", "ingredient_units", "unit_conversions", "ingredient_units",
                "stock_changes", "ingredient_restocks", "stock_logs", "ingredient_stock_logs", "area", "areas", "order", "orders",
                "member", "members", "mod_set", "mod_sets", "mod_opts", "mod_options"};
        for (int i = 0; i < pairs.length; i += 2) {
            CHANGE_NAMES.put(pairs[i], pairs[i + 1]);
        }
    }

    private SyncApi() {
    }

    static void register(BackendServer s) {
        domain(s, "category", 1, "categories");
        domain(s, "item", 2, "item_packs");
        domain(s, "ingredient", 4, "ingredient_packs");
        domain(s, "discount", 5, "discounts", "category_discounts");
        domain(s, "modifier", 7, "bundles");
        domain(s, "tax", 8, "taxes");
        domain(s, "printer", 14, "printers", "device_printers", "item_printers", "printer_setting_v2");
        domain(s, "table", 18, "table_packs");
        domain(s, "stock/unit", 22, "stock_units");
        domain(s, "extra_fee", 26, "extra_fees");
        s.on("/api/grid/get", c -> get(c, "grid/" + Json.num(c.body, "cid_type"), 6, "pages"));
        s.on("/api/grid/update", c -> update(c, keepCells(c, "grid/" + Json.num(c.body, "cid_type")), 6, "pages"));
        s.on("/api/staff/get", c -> {
            JsonObject out = Json.ok();
            out.add("staff_list", Json.array(c.shop.since("staff/staff", Json.num(c.body, "staff_version"))));
            out.addProperty("staff_version", c.shop.version(15));
            return out;
        });
        s.on("/api/staff/update", SyncApi::updateStaff);
        s.on("/api/staff/chpass", SyncApi::changePassword);
        s.on("/api/ingredient/stock/get", c -> {
            JsonObject out = Json.ok();
            out.add("stocks", Json.array(c.shop.since(STOCKS, Json.num(c.body, "stock_version"))));
            out.addProperty("stock_version", c.shop.version(9));
            return out;
        });
        s.on("/api/ingredient/stock/update", SyncApi::updateStock);
        s.on("/api/ingredient/stock/log/get", SyncApi::stockLogPage);
        s.on("/api/ingredient/stock/log/details", c -> {
            List<Long> ids = Json.longs(c.body, "stock_log_ids");
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject log : c.shop.all(STOCK_LOGS)) {
                if (ids.contains(Json.num(log, "server_id"))) {
                    logs.add(log);
                }
            }
            JsonObject out = Json.ok();
            out.add("stock_logs", Json.array(logs));
            return out;
        });
    }

    private static void domain(BackendServer s, String name, int type, String... colls) {
        s.on("/api/" + name + "/get", c -> get(c, name, type, colls));
        s.on("/api/" + name + "/update", c -> update(c, name, type, colls));
    }

    static String versionKey(JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().endsWith("version") && e.getValue().isJsonPrimitive()) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The records of a domain saved after the version the app sends, and the current version. */
    static JsonObject get(BackendServer.Call c, String domain, int type, String... colls) {
        String key = versionKey(c.body);
        long since = key == null ? 0 : Json.num(c.body, key);
        Set<String> names = new LinkedHashSet<>(Arrays.asList(colls));
        names.addAll(c.shop.collections(domain));
        JsonObject out = Json.ok();
        for (String name : names) {
            out.add(name, Json.array(c.shop.since(domain + "/" + name, since)));
        }
        out.addProperty(key != null ? key : "data_version", c.shop.version(type));
        out.addProperty("has_more", false);
        return out;
    }

    /** Saves every record list (or single record) in the body; other fields are echoed. */
    static JsonObject update(BackendServer.Call c, String domain, int type, String... colls) {
        long ver = c.shop.bump(c.store, type);
        JsonObject out = Json.ok();
        JsonObject changes = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.body.entrySet()) {
            String coll = collection(e.getKey(), colls);
            JsonElement v = e.getValue();
            if (v.isJsonArray() && !v.getAsJsonArray().isEmpty() && v.getAsJsonArray().get(0).isJsonObject()) {
                JsonArray saved = new JsonArray();
                for (JsonElement x : v.getAsJsonArray()) {
                    saved.add(save(c, domain + "/" + coll, coll, x.getAsJsonObject(), ver, changes));
                }
                out.add(e.getKey(), saved);
                out.add(coll, saved);
            } else if (v.isJsonObject()) {
                out.add(e.getKey(), save(c, domain + "/" + coll, coll, v.getAsJsonObject(), ver, changes));
            } else {
                out.add(e.getKey(), v);
            }
        }
        out.add("changes", changes);
        countUnitUsage(c);
        return out;
    }

    /** The app sends a page with its changed cells only: the page keeps its other cells, by client_id. */
    private static String keepCells(BackendServer.Call c, String domain) {
        for (JsonObject page : Json.objs(c.body, "pages")) {
            Shop.Rec old = c.shop.find(domain + "/pages", Json.str(page, "client_id"));
            if (old != null) {
                Map<String, JsonObject> cells = new LinkedHashMap<>();
                for (JsonObject cell : Json.objs(old.obj, "cells")) {
                    cells.put(Json.str(cell, "client_id"), cell);
                }
                for (JsonObject cell : Json.objs(page, "cells")) {
                    cells.put(Json.str(cell, "client_id"), cell);
                }
                page.add("cells", Json.array(new ArrayList<>(cells.values())));
            }
        }
        return domain;
    }

    /**
     * Counts the enabled items and ingredients that name each stock unit (item_usage,
     * ingredient_usage); a unit whose counts change gets a new version, so the app syncs it again.
     */
    static void countUnitUsage(BackendServer.Call c) {
        Map<String, Set<String>> items = new HashMap<>();
        Map<String, Set<String>> ingredients = new HashMap<>();
        for (JsonObject pack : c.shop.all("item/item_packs")) {
            addUse(items, Json.obj(pack, "item"));
        }
        for (JsonObject pack : SalesApi.ingredientPacks(c.shop)) {
            addUse(ingredients, Json.obj(pack, "ingredient"));
        }
        long ver = 0;
        for (Shop.Rec unit : c.shop.coll("stock/unit/stock_units").values()) {
            String cid = Json.str(unit.obj, "client_id");
            long itemUsage = items.containsKey(cid) ? items.get(cid).size() : 0;
            long ingredientUsage = ingredients.containsKey(cid) ? ingredients.get(cid).size() : 0;
            if (Json.num(unit.obj, "item_usage") != itemUsage || Json.num(unit.obj, "ingredient_usage") != ingredientUsage) {
                unit.obj.addProperty("item_usage", itemUsage);
                unit.obj.addProperty("ingredient_usage", ingredientUsage);
                unit.ver = ver = ver > 0 ? ver : c.shop.bump(c.store, 22);
            }
        }
    }

    private static void addUse(Map<String, Set<String>> uses, JsonObject entity) {
        String unit = Json.str(entity, "stock_unit_cid");
        if (entity != null && !Json.empty(unit) && (!entity.has("enabled") || Json.bool(entity, "enabled"))) {
            uses.computeIfAbsent(unit, k -> new LinkedHashSet<>()).add(Json.str(entity, "client_id"));
        }
    }

    private static String collection(String key, String[] colls) {
        for (String name : colls) {
            if (name.equals(key) || name.equals(key + "s") || name.equals(key + "es")) {
                return name;
            }
        }
        return colls.length == 1 ? colls[0] : key;
    }

    static JsonObject save(BackendServer.Call c, String coll, String name, JsonObject o, long ver, JsonObject changes) {
        JsonObject saved = c.shop.put(c.store, coll, o, ver);
        indexStocks(c, saved, changes);
        if (!coll.startsWith("item/")) { // the app stores a saved item pack itself, from the answer's packs
            collectChanges(name, saved, changes);
        }
        return saved;
    }

    static void collectChanges(String name, JsonObject rec, JsonObject changes) {
        if (Json.isEntity(rec)) {
            addChange(changes, name, rec);
            return;
        }
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
            JsonElement v = e.getValue();
            if (Json.isEntity(v)) {
                addChange(changes, e.getKey(), v.getAsJsonObject());
            } else if (v.isJsonArray()) {
                for (JsonElement x : v.getAsJsonArray()) {
                    if (Json.isEntity(x)) {
                        addChange(changes, e.getKey(), x.getAsJsonObject());
                    } else if (x.isJsonObject()) {
                        collectChanges(e.getKey(), x.getAsJsonObject(), changes);
                    }
                }
            }
        }
    }

    static void addChange(JsonObject changes, String name, JsonObject entity) {
        String key = CHANGE_NAMES.getOrDefault(name, name);
        if (!changes.has(key)) {
            changes.add(key, new JsonArray());
        }
        changes.getAsJsonArray(key).add(entity);
    }

    private static JsonObject updateStaff(BackendServer.Call c) {
        JsonObject staff = Json.obj(c.body, "staff");
        if (staff == null || !Json.isEntity(staff)) {
            return Json.error(1, "staff needed");
        }
        JsonObject known = c.shop.staff(Json.num(staff, "server_id"));
        if (known != null) {
            // the app's staff table keeps no client_id: a saved staff member is known by its server_id
            staff.addProperty("client_id", Json.str(known, "client_id"));
        }
        String cid = Json.str(staff, "client_id");
        String name = Json.str(staff, "user_name");
        for (JsonObject other : c.shop.all("staff/staff")) {
            if (!cid.equals(Json.str(other, "client_id")) && !Json.empty(name) && name.equals(Json.str(other, "user_name"))
                    && Json.bool(other, "enabled")) {
                return Json.error(1, "user name already taken");
            }
        }
        String pwd = Json.str(staff, "pwd_md5");
        staff.remove("pwd_md5");
        Shop.Rec old = c.shop.find("staff/staff", cid);
        if (old != null) {
            for (String kept : new String[]{"salt", "final_pwd_hash"}) {
                if (old.obj.has(kept)) {
                    staff.add(kept, old.obj.get(kept));
                }
            }
        }
        JsonObject saved = c.shop.put(c.store, "staff/staff", staff, c.shop.bump(c.store, 15));
        if (!Json.empty(pwd)) {
            setPassword(c, saved, pwd);
        }
        JsonObject out = Json.ok();
        out.add("staff", saved);
        out.add("changes", new JsonObject());
        return out;
    }

    private static JsonObject changePassword(BackendServer.Call c) {
        long uid = Json.num(c.body, "staff_uid");
        JsonObject staff = c.shop.staff(uid);
        String pwd = Json.str(c.body, "pwd_md5_new");
        if (staff == null || Json.empty(pwd)) {
            return Json.error(1, "no such staff");
        }
        setPassword(c, staff, pwd);
        c.shop.put(c.store, "staff/staff", staff, c.shop.bump(c.store, 15));
        JsonObject out = Json.ok();
        out.addProperty("staff_uid", uid);
        out.addProperty("final_pwd_hash", Json.str(staff, "final_pwd_hash"));
        out.addProperty("upd_time", Json.num(staff, "upd_time"));
        out.add("changes", new JsonObject());
        return out;
    }

    /** Keeps the sent hash for sign-in; the staff record gets a salt and md5(hex(hash + salt)). */
    private static void setPassword(BackendServer.Call c, JsonObject staff, String pwdMd5) {
        c.shop.passwords.put(Json.num(staff, "server_id"), pwdMd5);
        String salt = c.store.randomHex(8);
        staff.addProperty("salt", salt);
        staff.addProperty("final_pwd_hash", Store.md5Hex(pwdMd5 + salt));
    }

    /** Registers the stocks that ingredient packs carry; a known stock keeps its remaining amount. */
    private static void indexStocks(BackendServer.Call c, JsonObject rec, JsonObject changes) {
        JsonObject stock = Json.obj(rec, "stock");
        if (Json.isEntity(stock)) {
            Shop.Rec old = c.shop.find(STOCKS, Json.str(stock, "client_id"));
            long ver = c.shop.bump(c.store, 9);
            if (old != null) {
                stock.add("stock_remain", old.obj.get("stock_remain"));
                c.shop.put(c.store, STOCKS, stock, ver);
            } else {
                c.shop.put(c.store, STOCKS, stock, ver);
                writeLog(c, stock, Json.dec(stock, "stock_remain"), STOCK_CREATE, null, null, c.session.uid, ver, changes);
            }
        }
        for (Map.Entry<String, JsonElement> e : rec.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement x : e.getValue().getAsJsonArray()) {
                    if (x.isJsonObject() && !Json.isEntity(x)) {
                        indexStocks(c, x.getAsJsonObject(), changes);
                    }
                }
            }
        }
    }

    private static JsonObject updateStock(BackendServer.Call c) {
        long ver = c.shop.bump(c.store, 9);
        JsonObject changes = new JsonObject();
        JsonArray stocks = new JsonArray();
        for (JsonObject change : Json.objs(c.body, "stock_changes")) {
            Shop.Rec stock = c.shop.find(STOCKS, Json.str(change, "ingredient_stock_cid"));
            if (stock == null) {
                return Json.error(1, "no such stock: " + Json.str(change, "ingredient_stock_cid"));
            }
            c.shop.put(c.store, "ingredient/stock/restocks", change, ver);
            addChange(changes, "stock_changes", change);
            long uid = Json.num(change, "uid") != 0 ? Json.num(change, "uid") : c.session.uid;
            adjust(c, stock.obj, Json.dec(change, "change_amount"), STOCK_RESTOCK, Json.str(change, "note"), null, uid, ver, changes);
            stocks.add(stock.obj);
        }
        JsonObject out = Json.ok();
        out.add("stocks", stocks);
        out.add("changes", changes);
        return out;
    }

    /** Adds change to a stock's remaining amount and writes the stock log. */
    static void adjust(BackendServer.Call c, JsonObject stock, BigDecimal change, int type, String note, String orderItemName,
                       long uid, long ver, JsonObject changes) {
        stock.addProperty("stock_remain", Json.money(Json.dec(stock, "stock_remain").add(change)));
        stock.addProperty("upd_time", Store.now());
        c.shop.find(STOCKS, Json.str(stock, "client_id")).ver = ver;
        addChange(changes, "stock", stock);
        writeLog(c, stock, change, type, note, orderItemName, uid, ver, changes);
    }

    private static void writeLog(BackendServer.Call c, JsonObject stock, BigDecimal change, int type, String note,
                                 String orderItemName, long uid, long ver, JsonObject changes) {
        JsonObject pack = packOfStock(c.shop, Json.str(stock, "client_id"));
        JsonObject log = new JsonObject();
        log.addProperty("client_id", "stock-log-" + c.store.newId());
        log.addProperty("enabled", true);
        log.addProperty("uid", uid);
        log.addProperty("ingredient_stock_cid", Json.str(stock, "client_id"));
        log.addProperty("ingredient_name", Json.str(Json.obj(pack, "ingredient"), "name"));
        log.addProperty("ingredient_unit_name", Json.str(Json.obj(pack, "base_unit"), "name"));
        log.addProperty("order_item_name", orderItemName);
        log.addProperty("amount_change_in_unit", Json.money(change));
        log.addProperty("type", type);
        log.addProperty("client_time", Store.now());
        log.addProperty("note", note);
        c.shop.put(c.store, STOCK_LOGS, log, ver);
        addChange(changes, "stock_logs", log);
    }

    /** The ingredient pack (ingredient, base_unit, unit_conversions, stock) that holds a stock. */
    static JsonObject packOfStock(Shop shop, String stockCid) {
        List<JsonObject> packs = new ArrayList<>(shop.all("ingredient/ingredient_packs"));
        for (JsonObject item : shop.all("item/item_packs")) {
            packs.addAll(Json.objs(item, "ingredient_packs"));
        }
        for (JsonObject pack : packs) {
            if (stockCid != null && stockCid.equals(Json.str(Json.obj(pack, "stock"), "client_id"))) {
                return pack;
            }
        }
        return null;
    }

    private static JsonObject stockLogPage(BackendServer.Call c) {
        long since = Json.num(c.body, "log_version");
        long before = Json.num(c.body, "last_server_id");
        long max = Json.num(c.body, "max_count");
        List<JsonObject> logs = new ArrayList<>();
        List<JsonObject> saved = c.shop.since(STOCK_LOGS, since);
        for (int i = saved.size() - 1; i >= 0 && (max <= 0 || logs.size() < max); i--) {
            if (before <= 0 || Json.num(saved.get(i), "server_id") < before) {
                logs.add(saved.get(i));
            }
        }
        JsonObject out = Json.ok();
        out.add("stock_logs", Json.array(logs));
        out.addProperty("log_version", c.shop.version(9));
        return out;
    }
}
