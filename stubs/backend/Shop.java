/*
 * Part of the stand-in for the app's back-end server (see BackendServer): one shop account and
 * all it has saved. Saved data is kept as the app's own JSON objects in named collections; each
 * save gets a version from the shop's data-version counters (the app's DataVersionType ids), and
 * each entity (an object with a client_id, the app's SyncEntity) gets its server_id and times.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Shop {

    final long id;
    final long ownerUid;
    String ownerMobile;
    boolean disabled;
    /** Paid until this time; 0 is no paid plan. Only a test's own call sets it. */
    long paidUntil;
    /** The chain's owning shop (itself for the owner, see ChainApi); its chain plan; a branch's plan usage. */
    Shop chain;
    JsonObject chainPlan;
    JsonObject usage;

    final Map<Integer, Long> versions = new HashMap<>();
    private final Map<String, LinkedHashMap<String, Rec>> data = new LinkedHashMap<>();
    final Map<String, Long> idsByCid = new HashMap<>();
    final Map<String, Long> devices = new HashMap<>();
    /** The password hash (pwd_md5) the staff screen last sent, by staff uid. */
    final Map<Long, String> passwords = new HashMap<>();
    JsonObject setting = new JsonObject();
    JsonObject memberRules = new JsonObject();
    final List<JsonObject> pointHistory = new ArrayList<>();

    Shop(long id, long ownerUid, String ownerMobile) {
        this.id = id;
        this.ownerUid = ownerUid;
        this.ownerMobile = ownerMobile;
    }

    static final class Rec {
        final JsonObject obj;
        long ver;

        Rec(JsonObject obj, long ver) {
            this.obj = obj;
            this.ver = ver;
        }
    }

    long version(int type) {
        return versions.getOrDefault(type, 0L);
    }

    long bump(Store store, int type) {
        long v = store.newId();
        versions.put(type, v);
        return v;
    }

    LinkedHashMap<String, Rec> coll(String name) {
        return data.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Names of the collections kept under a domain ("item" holds "item/item_packs"). */
    List<String> collections(String domain) {
        List<String> names = new ArrayList<>();
        for (String key : data.keySet()) {
            if (key.startsWith(domain + "/") && key.indexOf('/', domain.length() + 1) < 0) {
                names.add(key.substring(domain.length() + 1));
            }
        }
        return names;
    }

    List<JsonObject> since(String coll, long version) {
        List<JsonObject> list = new ArrayList<>();
        for (Rec r : coll(coll).values()) {
            if (r.ver > version) {
                list.add(r.obj);
            }
        }
        return list;
    }

    List<JsonObject> all(String coll) {
        return since(coll, -1);
    }

    Rec find(String coll, String key) {
        return key == null ? null : coll(coll).get(key);
    }

    /** The record whose own or first nested entity has this server id. */
    JsonObject byServerId(String coll, long serverId) {
        for (Rec r : coll(coll).values()) {
            JsonObject e = mainEntity(r.obj);
            if (e != null && Json.num(e, "server_id") == serverId) {
                return r.obj;
            }
        }
        return null;
    }

    /**
     * Saves a record (an entity, or a pack of entities) in a collection, replacing the one with
     * the same key; a pack keeps the parts the new one leaves out.
     */
    JsonObject put(Store store, String coll, JsonObject o, long ver) {
        prepare(store, o);
        String key = keyOf(o);
        if (key == null) {
            key = "#" + store.newId();
        }
        Rec old = coll(coll).get(key);
        if (old != null && !Json.isEntity(o)) {
            for (Map.Entry<String, JsonElement> e : old.obj.entrySet()) {
                if (!o.has(e.getKey())) {
                    o.add(e.getKey(), e.getValue());
                }
            }
        }
        coll(coll).put(key, new Rec(o, ver));
        return o;
    }

    static JsonObject mainEntity(JsonObject o) {
        if (Json.isEntity(o)) {
            return o;
        }
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (Json.isEntity(e.getValue())) {
                return e.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    static String keyOf(JsonObject o) {
        JsonObject main = mainEntity(o);
        if (main != null) {
            return Json.str(main, "client_id");
        }
        StringBuilder key = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if ((e.getKey().endsWith("_cid") || e.getKey().equals("device_key")) && e.getValue().isJsonPrimitive()) {
                key.append(e.getKey()).append('=').append(e.getValue().getAsString()).append(';');
            }
        }
        if (key.length() > 0) {
            return key.toString();
        }
        long serverId = Json.num(o, "server_id");
        return serverId > 0 ? "#" + serverId : null;
    }

    /**
     * Gives each entity in e its server id (kept per client id) and times, and moves uploaded
     * image content (the app's FileChange: action 1 update, 2 delete) into the file store; the
     * saved record comes back with no action pending.
     */
    void prepare(Store store, JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                prepare(store, x);
            }
            return;
        }
        if (!e.isJsonObject()) {
            return;
        }
        JsonObject o = e.getAsJsonObject();
        long now = Store.now();
        if (Json.isEntity(o)) {
            String cid = Json.str(o, "client_id");
            long serverId = idsByCid.computeIfAbsent(cid, k -> Json.num(o, "server_id") > 0 ? Json.num(o, "server_id") : store.newId());
            o.addProperty("server_id", serverId);
            if (Json.num(o, "add_time") == 0) {
                o.addProperty("add_time", now);
            }
            o.addProperty("upd_time", now);
        }
        if (o.has("action") && o.has("content")) {
            long action = Json.num(o, "action");
            String content = Json.str(o, "content");
            if (action == 1 && !Json.empty(content)) {
                o.addProperty("path", store.saveFile(Base64.getMimeDecoder().decode(content)));
                o.remove("content");
            } else if (action == 2) {
                o.addProperty("path", "");
                o.remove("content");
            }
            o.addProperty("action", 0); // done: the saved record has no change pending
        }
        for (Map.Entry<String, JsonElement> x : o.entrySet()) {
            prepare(store, x.getValue());
        }
    }

    JsonArray staffList() {
        return Json.array(all("staff/staff"));
    }

    JsonObject staff(long uid) {
        return byServerId("staff/staff", uid);
    }
}
