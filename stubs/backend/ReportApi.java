/*
 * Part of the stand-in for the app's back-end server (see BackendServer): transaction history
 * and reports, worked out from the orders and carts the app has saved (order time is the order's
 * client_time; voided orders count apart). It keeps no mail service: a daily report email
 * request is kept and answered as sent.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ReportApi {

    private ReportApi() {
    }

    static void register(BackendServer s) {
        s.on("/api/transaction/history", ReportApi::history);
        s.on("/api/report/v2", ReportApi::report);
        s.on("/api/salesreport/get", ReportApi::salesReport);
        s.on("/api/report/shop", ReportApi::shopReport);
        s.on("/api/report/member/sales/get", ReportApi::memberSales);
        s.on("/api/transaction/history/cancelled/get", ReportApi::cancelled);
        s.on("/api/report/cart/editing/load", ReportApi::cartEditing);
        s.on("/api/email/dailyreport", c -> {
            // kept as asked; no mail is sent from here
            c.shop.put(c.store, "report/daily_report_requests", c.body, c.store.newId());
            return Json.ok();
        });
    }

    /** The time window of a report request: top level or under "filter"; end 0 is open. */
    private static long[] window(JsonObject body) {
        JsonObject f = Json.obj(body, "filter") != null ? Json.obj(body, "filter") : body;
        return new long[]{Json.num(f, "start_time"), Json.num(f, "end_time")};
    }

    private static boolean inWindow(long time, long[] w) {
        return time >= w[0] && (w[1] <= 0 || time <= w[1]);
    }

    private static long time(JsonObject pack) {
        return Json.num(Json.obj(pack, "order"), "client_time");
    }

    /** Orders in the window, newest first. */
    private static List<JsonObject> orders(BackendServer.Call c, long[] w) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject pack : c.shop.all(SalesApi.ORDERS)) {
            if (inWindow(time(pack), w)) {
                list.add(pack);
            }
        }
        list.sort(Comparator.comparingLong(ReportApi::time).thenComparingLong(p -> Json.num(Json.obj(p, "order"), "server_id")).reversed());
        return list;
    }

    private static JsonObject history(BackendServer.Call c) {
        JsonObject columns = Json.obj(c.body, "column_filter");
        JsonObject page = Json.obj(c.body, "pagination");
        JsonObject begin = Json.obj(page, "page_begin");
        long size = Json.num(page, "page_size");
        List<Long> uids = Json.longs(columns, "uid_list");
        List<Long> ids = Json.longs(columns, "order_id_list");
        List<Long> states = Json.longs(columns, "status_list");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject pack : orders(c, window(c.body))) {
            JsonObject order = Json.obj(pack, "order");
            long t = time(pack);
            long id = Json.num(order, "server_id");
            boolean afterBegin = begin == null || Json.num(begin, "client_time") <= 0
                    || t < Json.num(begin, "client_time") || t == Json.num(begin, "client_time") && id < Json.num(begin, "server_id");
            if (afterBegin && (uids.isEmpty() || uids.contains(Json.num(order, "uid"))) && (ids.isEmpty() || ids.contains(id))
                    && (states.isEmpty() || states.contains(Json.num(order, "status")))) {
                found.add(pack);
            }
        }
        boolean more = size > 0 && found.size() > size;
        if (more) {
            found = found.subList(0, (int) size);
        }
        JsonArray begins = new JsonArray();
        if (more) {
            JsonObject next = new JsonObject();
            JsonObject last = Json.obj(found.get(found.size() - 1), "order");
            next.addProperty("server_id", Json.num(last, "server_id"));
            next.addProperty("client_time", Json.num(last, "client_time"));
            begins.add(next);
        }
        JsonObject pagination = new JsonObject();
        pagination.add("page_begins", begins);
        JsonObject out = Json.ok();
        out.add("order_packs", Json.array(found));
        out.add("orders", Json.array(found));
        out.add("users", c.shop.staffList());
        out.add("pagination", pagination);
        return out;
    }

    /** Sums over the orders of a window, grouped the ways the reports show them. */
    private static final class Totals {
        int count;
        int voided;
        int customers;
        BigDecimal sales = BigDecimal.ZERO;
        BigDecimal gross = BigDecimal.ZERO;
        BigDecimal collected = BigDecimal.ZERO;
        BigDecimal tax = BigDecimal.ZERO;
        BigDecimal discount = BigDecimal.ZERO;
        BigDecimal rounding = BigDecimal.ZERO;
        BigDecimal tips = BigDecimal.ZERO;
        BigDecimal refunds = BigDecimal.ZERO;
        final Map<String, JsonObject> categories = new LinkedHashMap<>();
        final Map<String, JsonObject> items = new LinkedHashMap<>();
        final Map<String, JsonObject> payments = new LinkedHashMap<>();
        final Map<String, JsonObject> discounts = new LinkedHashMap<>();
        final Map<String, JsonObject> users = new LinkedHashMap<>();

        Totals(List<JsonObject> packs) {
            for (JsonObject pack : packs) {
                if (Json.obj(pack, "voided") != null) {
                    voided++;
                    continue;
                }
                JsonObject order = Json.obj(pack, "order");
                BigDecimal payable = Json.dec(order, "money_payable");
                count++;
                sales = sales.add(payable);
                rounding = rounding.add(Json.dec(order, "money_rounding"));
                customers += Json.num(Json.obj(pack, "detail"), "customer_count");
                JsonObject user = group(users, String.valueOf(Json.num(order, "uid")), "uid", Json.num(order, "uid"));
                add(user, "sales", payable);
                add(user, "transaction_count", BigDecimal.ONE);
                for (JsonObject item : Json.objs(pack, "items")) {
                    BigDecimal nominal = Json.dec(item, "money_nominal");
                    BigDecimal quantity = BigDecimal.valueOf(Json.num(item, "quantity"));
                    gross = gross.add(nominal);
                    JsonObject cat = group(categories, Json.str(item, "category_cid"), "category_cid", Json.str(item, "category_cid"));
                    cat.addProperty("category_name", Json.str(item, "category_name"));
                    cat.addProperty("name", Json.str(item, "category_name"));
                    add(cat, "money_nominal", nominal);
                    add(cat, "amount", nominal);
                    add(cat, "quantity", quantity);
                    add(cat, "count", quantity);
                    JsonObject price = Json.obj(item, "item_price");
                    JsonObject sold = group(items, Json.str(item, "item_cid") + "/" + Json.str(price, "item_price_cid"), "item_cid", Json.str(item, "item_cid"));
                    sold.addProperty("price_cid", Json.str(price, "item_price_cid"));
                    sold.addProperty("item_name", Json.str(item, "item_name"));
                    sold.addProperty("price_name", Json.str(price, "price_name"));
                    sold.addProperty("unit_price", Json.str(price, "unit_price"));
                    sold.addProperty("category_cid", Json.str(item, "category_cid"));
                    sold.addProperty("category_name", Json.str(item, "category_name"));
                    add(sold, "money_nominal", nominal);
                    add(sold, "quantity", quantity);
                }
                for (JsonObject d : Json.objs(pack, "discounts")) {
                    BigDecimal value = Json.dec(d, "discounted_value");
                    discount = discount.add(value);
                    JsonObject g = group(discounts, Json.str(d, "discount_cid"), "discount_cid", Json.str(d, "discount_cid"));
                    g.addProperty("name", Json.str(d, "name"));
                    g.addProperty("discount_type", Json.num(d, "discount_type"));
                    add(g, "amount", value);
                    add(g, "count", BigDecimal.ONE);
                }
                for (JsonObject r : Json.objs(pack, "refunds")) {
                    refunds = refunds.add(Json.num(r, "refund_status") == 1 ? Json.dec(r, "refunded_value") : BigDecimal.ZERO);
                }
                for (JsonObject t : Json.objs(pack, "taxes")) {
                    for (JsonObject it : Json.objs(t, "item_taxes")) {
                        tax = tax.add(Json.dec(it, "taxed_value"));
                    }
                }
                for (JsonObject p : Json.objs(pack, "payments")) {
                    JsonObject method = Json.obj(p, "order_payment_method");
                    // a payment keeps its one method, or only its list of methods, or just its type
                    long type = method != null ? Json.num(method, "payment_type")
                            : Json.objs(p, "order_payment_methods").isEmpty() ? Json.num(p, "type") : Json.num(Json.objs(p, "order_payment_methods").get(0), "payment_type");
                    BigDecimal amount = Json.dec(p, "money_to_pay");
                    collected = collected.add(amount);
                    tips = tips.add(Json.dec(p, "money_tips"));
                    JsonObject g = group(payments, String.valueOf(type), "payment_type", type);
                    add(g, "amount", amount);
                    add(g, "count", BigDecimal.ONE);
                }
            }
        }

        private static JsonObject group(Map<String, JsonObject> groups, String key, String idName, Object id) {
            return groups.computeIfAbsent(key, k -> {
                JsonObject g = new JsonObject();
                if (id instanceof Number) {
                    g.addProperty(idName, (Number) id);
                } else {
                    g.addProperty(idName, (String) id);
                }
                return g;
            });
        }

        private static void add(JsonObject g, String key, BigDecimal value) {
            BigDecimal sum = Json.dec(g, key).add(value);
            if (key.equals("quantity") || key.equals("count") || key.equals("transaction_count")) {
                g.addProperty(key, sum.longValue());
            } else {
                g.addProperty(key, Json.money(sum));
            }
        }

        static JsonArray list(Map<String, JsonObject> groups) {
            return Json.array(groups.values());
        }

        JsonObject summary(long[] w) {
            JsonObject s = new JsonObject();
            s.addProperty("start_time", w[0]);
            s.addProperty("end_time", w[1]);
            s.addProperty("transaction_count", count);
            s.addProperty("sales", Json.money(sales));
            s.addProperty("gross_sales", Json.money(gross));
            s.addProperty("amount_collected", Json.money(collected));
            s.addProperty("tax_amount", Json.money(tax));
            s.addProperty("discount_amount", Json.money(discount));
            s.addProperty("rounding_amount", Json.money(rounding));
            s.addProperty("tip_amount", Json.money(tips));
            s.addProperty("refund_amount", Json.money(refunds));
            s.addProperty("customer_count", customers);
            return s;
        }
    }

    private static JsonObject named(String key, JsonArray list, BigDecimal amount, long count) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        o.addProperty("amount", Json.money(amount));
        o.addProperty("count", count);
        return o;
    }

    private static JsonObject report(BackendServer.Call c) {
        long[] w = window(c.body);
        List<Long> dineTypes = Json.longs(Json.obj(c.body, "filter"), "dine_type_list");
        List<JsonObject> packs = new ArrayList<>();
        for (JsonObject pack : orders(c, w)) {
            if (dineTypes.isEmpty() || dineTypes.contains(dineType(pack))) {
                packs.add(pack);
            }
        }
        Totals t = new Totals(packs);
        JsonObject out = Json.ok();
        out.add("summary", t.summary(w));
        JsonObject grouping = Json.obj(c.body, "grouping");
        if (Json.bool(grouping, "group_by_time_hour")) {
            grouped(out, "group_by_hour", packs, w, true);
        }
        if (Json.bool(grouping, "group_by_time_day")) {
            grouped(out, "group_by_day", packs, w, false);
        }
        JsonObject category = new JsonObject();
        category.add("categories", Totals.list(t.categories));
        category.add("items", Totals.list(t.items));
        out.add("category_report", category);
        JsonObject items = new JsonObject();
        items.add("items", Totals.list(t.items));
        out.add("item_report", items);
        JsonObject payments = new JsonObject();
        payments.add("payment_methods", Totals.list(t.payments));
        out.add("payment_method_report", payments);
        JsonObject discounts = new JsonObject();
        discounts.add("discounts", Totals.list(t.discounts));
        out.add("discount_report", discounts);
        JsonObject users = new JsonObject();
        users.add("users", Totals.list(t.users));
        users.add("user_info", c.shop.staffList());
        out.add("sales_by_user_report", users);
        return out;
    }

    private static long dineType(JsonObject pack) {
        return Json.num(Json.obj(pack, "detail"), "dine_type");
    }

    /**
     * Per-hour (24 buckets, hour of day of the order time) or per-day (each local day of the
     * window that has orders) summaries, for all orders and for dine-in (1) and take-away (2)
     * apart; order and window times are in seconds.
     */
    private static void grouped(JsonObject out, String prefix, List<JsonObject> packs, long[] w, boolean byHour) {
        String[] suffixes = {"_summaries", "_dine_in_summaries", "_take_away_summaries"};
        for (int kind = 0; kind < suffixes.length; kind++) {
            Map<Long, List<JsonObject>> buckets = new java.util.TreeMap<>();
            if (byHour) {
                for (long h = 0; h < 24; h++) {
                    buckets.put(h, new ArrayList<>());
                }
            }
            for (JsonObject pack : packs) {
                if (kind != 0 && dineType(pack) != kind) {
                    continue;
                }
                java.time.ZonedDateTime at = java.time.Instant.ofEpochSecond(time(pack)).atZone(java.time.ZoneId.systemDefault());
                long key = byHour ? at.getHour() : at.toLocalDate().atStartOfDay(at.getZone()).toEpochSecond();
                buckets.computeIfAbsent(key, k -> new ArrayList<>()).add(pack);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<Long, List<JsonObject>> e : buckets.entrySet()) {
                JsonObject summary = new Totals(e.getValue()).summary(w);
                JsonObject group = new JsonObject();
                group.addProperty("start_time", byHour ? w[0] + e.getKey() * 3600 : e.getKey());
                summary.add("group", group);
                list.add(summary);
            }
            out.add(prefix + suffixes[kind], list);
        }
    }

    /** An amount shared over a count, 0 for none. */
    private static String per(BigDecimal amount, int count) {
        return Json.money(count == 0 ? BigDecimal.ZERO : amount.divide(BigDecimal.valueOf(count), 6, java.math.RoundingMode.HALF_UP));
    }

    private static List<JsonObject> byDineType(List<JsonObject> packs, long type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject pack : packs) {
            if (dineType(pack) == type) {
                list.add(pack);
            }
        }
        return list;
    }

    private static JsonObject salesReport(BackendServer.Call c) {
        long[] w = window(c.body);
        // the printed summary asks in milliseconds (the print screen's times); orders are in seconds
        long[] seconds = {w[0] / 1000, w[1] / 1000};
        Totals t = new Totals(orders(c, seconds));
        JsonObject meta = new JsonObject();
        meta.addProperty("server_time", Store.now());
        meta.addProperty("start_time", w[0]);
        meta.addProperty("end_time", w[1]);
        meta.addProperty("shop_id", c.shop.id);
        meta.addProperty("shop_name", Json.str(Json.obj(c.shop.setting, "shop_profile"), "shop_name"));
        meta.addProperty("uid", c.session.uid);
        meta.addProperty("user_full_name", Json.str(c.shop.staff(c.session.uid), "full_name"));
        JsonObject receipt = new JsonObject();
        receipt.addProperty("receipt_count", t.count);
        receipt.addProperty("total_receipt_count", t.count + t.voided);
        receipt.addProperty("void_count", t.voided);
        receipt.addProperty("customer_count", t.customers);
        receipt.addProperty("sales_per_receipt", per(t.sales, t.count));
        receipt.addProperty("total_sales_per_receipt", per(t.sales, t.count));
        receipt.addProperty("sales_per_customer", per(t.sales, t.customers));
        receipt.addProperty("amount_collected_per_receipt", per(t.collected, t.count));
        receipt.addProperty("total_amount_collected_per_receipt", per(t.collected, t.count));
        receipt.addProperty("amount_collected_per_customer", per(t.collected, t.customers));
        Totals dineIn = new Totals(byDineType(orders(c, seconds), 1));
        receipt.addProperty("dine_in_amount_collected", Json.money(dineIn.collected));
        receipt.addProperty("user_take_away_amount_collected", Json.money(t.collected.subtract(dineIn.collected)));
        // the stand-in keeps no delivery-platform orders
        receipt.addProperty("delivery_take_away_amount_collected", Json.money(BigDecimal.ZERO));
        receipt.addProperty("delivery_order_count", 0);
        receipt.addProperty("cancelled_delivery_order_count", 0);
        receipt.addProperty("sales_per_delivery_order", Json.money(BigDecimal.ZERO));
        receipt.addProperty("amount_collected_per_delivery_order", Json.money(BigDecimal.ZERO));
        JsonObject sales = new JsonObject();
        sales.addProperty("gross_sales", Json.money(t.gross));
        sales.addProperty("tax", Json.money(t.tax));
        sales.addProperty("discount", Json.money(t.discount));
        sales.addProperty("tips", Json.money(t.tips));
        sales.addProperty("rounding", Json.money(t.rounding));
        JsonObject report = new JsonObject();
        report.add("meta", meta);
        report.add("receipt", receipt);
        report.add("sales", sales);
        report.add("payment", named("payments", Totals.list(t.payments), t.collected, t.count));
        report.add("discount", named("discounts", Totals.list(t.discounts), t.discount, t.discounts.size()));
        report.add("category", named("categories", Totals.list(t.categories), t.gross, t.categories.size()));
        JsonObject out = Json.ok();
        out.add("report", report);
        return out;
    }

    private static JsonObject shopReport(BackendServer.Call c) {
        long[] w = window(c.body);
        Totals t = new Totals(orders(c, w));
        JsonObject summary = new JsonObject();
        summary.addProperty("n_order", String.valueOf(t.count));
        summary.addProperty("receipt_count", String.valueOf(t.count));
        summary.addProperty("customer_count", String.valueOf(t.customers));
        summary.addProperty("gross_sales", Json.money(t.gross));
        summary.addProperty("discounts", Json.money(t.discount));
        summary.addProperty("net_sales", Json.money(t.sales));
        summary.addProperty("amount_collected", Json.money(t.collected));
        summary.addProperty("tax", Json.money(t.tax));
        summary.addProperty("tips", Json.money(t.tips));
        summary.addProperty("cash_rounding", Json.money(t.rounding));
        JsonObject out = Json.ok();
        out.addProperty("start_time", w[0]);
        out.addProperty("end_time", w[1]);
        out.add("summary", summary);
        return out;
    }

    private static JsonObject memberSales(BackendServer.Call c) {
        Map<Long, JsonObject> byMember = new LinkedHashMap<>();
        for (JsonObject pack : orders(c, window(c.body))) {
            JsonObject link = Json.obj(pack, "order_member") != null ? Json.obj(pack, "order_member") : Json.obj(Json.obj(pack, "detail"), "member");
            JsonObject member = link == null ? null : c.shop.byServerId(SalesApi.MEMBERS, Json.num(link, "member_id"));
            if (member == null || Json.obj(pack, "voided") != null) {
                continue;
            }
            JsonObject row = byMember.computeIfAbsent(Json.num(member, "server_id"), k -> {
                JsonObject r = new JsonObject();
                r.add("member", member);
                r.addProperty("sales", Json.money(BigDecimal.ZERO));
                r.addProperty("transactions", 0);
                return r;
            });
            row.addProperty("sales", Json.money(Json.dec(row, "sales").add(Json.dec(Json.obj(pack, "order"), "money_payable"))));
            row.addProperty("transactions", Json.num(row, "transactions") + 1);
        }
        JsonObject out = Json.ok();
        out.add("sales_by_members", Json.array(byMember.values()));
        return out;
    }

    /** Bills closed without an order in the window. */
    private static JsonObject cancelled(BackendServer.Call c) {
        long[] w = window(c.body);
        List<String> ordered = new ArrayList<>();
        for (JsonObject pack : c.shop.all(SalesApi.ORDERS)) {
            ordered.add(Json.str(Json.obj(pack, "order"), "cart_cid"));
        }
        JsonArray rows = new JsonArray();
        JsonArray packs = new JsonArray();
        for (JsonObject pack : c.shop.all(SalesApi.CARTS)) {
            JsonObject cart = Json.obj(pack, "cart");
            // the store stamps upd_time in milliseconds; the window and deleted_time are in seconds
            if (cart == null || Json.bool(cart, "enabled") || ordered.contains(Json.str(cart, "client_id")) || !inWindow(Json.num(cart, "upd_time") / 1000, w)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("cart_cid", Json.str(cart, "client_id"));
            row.addProperty("deleted_time", Json.num(cart, "upd_time") / 1000);
            row.addProperty("amount", Json.str(cart, "total_price"));
            row.addProperty("device_id", Json.num(cart, "device_id"));
            row.addProperty("uid", Json.num(cart, "uid"));
            row.addProperty("reference", Json.str(cart, "name"));
            rows.add(row);
            packs.add(pack);
        }
        JsonObject out = Json.ok();
        out.add("cancelled_transactions", rows);
        out.add("cart_packs", packs);
        out.add("users", c.shop.staffList());
        return out;
    }

    /** Bills with item edits (removed or changed items) made in the window. */
    private static JsonObject cartEditing(BackendServer.Call c) {
        long[] w = window(c.body);
        JsonArray packs = new JsonArray();
        for (JsonObject pack : c.shop.all(SalesApi.CARTS)) {
            for (JsonObject edit : Json.objs(pack, "editings")) {
                if (inWindow(Json.num(edit, "client_time"), w)) {
                    packs.add(pack);
                    break;
                }
            }
        }
        JsonObject pagination = new JsonObject();
        pagination.add("page_begins", new JsonArray());
        JsonObject out = Json.ok();
        out.add("cart_packs", packs);
        out.add("pagination", pagination);
        out.add("users", c.shop.staffList());
        return out;
    }
}
