/*
 * The stand-in's handlers and record rules for contracts (activity/om), products and stock (activity/wms), receivables, receive bills and bonuses (activity/fi).
 * Stands in for the backend's order, stock and finance modules: numbers, statuses and related lists are computed from
 * the stored records. A new contract gets its receivable (order = the contract); a receivable's realAmt and status
 * come from its audited receive bills. Stock and the finance accounts are seed data (the app makes neither).
 */
package me.cx.xandroid.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class Trade {
    static final String CONTRACT = "om/omContract", PRODUCT = "wms/wmsProduct", TYPE = "wms/wmsProductType",
            STOCK = "wms/wmsStock", ABLE = "fi/fiReceiveAble", BILL = "fi/fiReceiveBill", ACCOUNT = "fi/fiFinanceAccount",
            BONUS = "fi/fiBonus", CUSTOMER = "crm/crmCustomer", CHANCE = "crm/crmChance", DYNAMIC = "sys/sysDynamic";
    private static final AtomicInteger SEQ = new AtomicInteger();

    static void register(final StandInServer server) {
        final Store store = server.store;

        // 合同订单: the form sends customer, product, amount and remarks; the rest is the server's.
        store.rules(CONTRACT).filter("customerName", customerName(store))
                .onSave((rec, r, req) -> {
                    boolean created = rec.optString("no").isEmpty();
                    if (created) {
                        rec.put("no", no("HT")).put("status", "0").put("dealDate", Store.now())
                                .put("ownById", rec.optString("createBy"));
                    }
                    if (!req.params.containsKey("name")) {
                        rec.put("name", store.name(CUSTOMER, rec.optString("customerId")) + "合同订单");
                    }
                    JSONObject able = first(store, ABLE, "orderId", rec.getString("id"));
                    if (able == null && !rec.optString("amount").isEmpty()) {
                        able = new JSONObject().put("id", Store.newId()).put("no", no("YS")).put("orderId", rec.getString("id"))
                                .put("createDate", Store.now()).put("createBy", req.get("userId"))
                                .put("createName", store.userName(req.get("userId"))).put("accountId", rec.optString("accountId"))
                                .put("ableDate", Store.now()).put("ownById", rec.optString("ownById")).put("remarks", "");
                        store.table(ABLE).add(able);
                    }
                    if (able != null) {
                        able.put("customerId", rec.optString("customerId")).put("amount", rec.optString("amount"));
                        settle(store, able);
                    }
                    log(store, rec, (created ? "新增" : "修改") + "合同订单 " + rec.getString("no"), req);
                })
                .row((row, rec, req) -> row.put("ownBy", store.userName(rec.optString("ownById"))))
                .detail((reply, rec, req) -> {
                    both(reply, "customer", ref(store, CUSTOMER, rec.optString("customerId")));
                    both(reply, "chance", ref(store, CHANCE, rec.optString("chanceId")));
                    both(reply, "ownBy", user(store, rec.optString("ownById")));
                    both(reply, "createBy", user(store, rec.optString("createBy")));
                    JSONArray details = new JSONArray();
                    JSONObject product = ref(store, PRODUCT, rec.optString("productId"));
                    if (product.length() > 0) {
                        details.put(new JSONObject().put("product", product).put("num", "1").put("price", rec.optString("amount")));
                    }
                    reply.getJSONObject("entity").put("omOrderDetailList", details);
                    JSONArray ables = new JSONArray();
                    for (JSONObject a : store.where(ABLE, "orderId", rec.getString("id"))) {
                        ables.put(new JSONObject().put("id", a.getString("id")).put("amount", a.optString("amount"))
                                .put("realAmt", a.optString("realAmt")));
                    }
                    reply.put("fiReceiveAbleList", ables);
                    JSONArray log = new JSONArray();
                    List<JSONObject> entries = store.where(DYNAMIC, "targetId", rec.getString("id"));
                    Collections.reverse(entries);
                    for (JSONObject d : entries) {
                        log.put(new JSONObject().put("content", d.getString("content")).put("userName", d.getString("userName"))
                                .put("createDate", d.getString("createDate")));
                    }
                    reply.put("sysDynamicList", log);
                });

        // An edit sends a blank productId unless a product is picked again: the stored product and its line stay.
        server.on("/app/om/omContract/save", req -> {
            if (req.get("productId").isEmpty() && store.find(CONTRACT, req.get("id")) != null) {
                req.params.remove("productId");
            }
            return null;
        });

        // 产品 and 产品分类
        store.rules(PRODUCT)
                .row((row, rec, req) -> row.put("type", store.name(TYPE, rec.optString("productTypeId"))))
                .detail((reply, rec, req) -> {
                    both(reply, "productType", ref(store, TYPE, rec.optString("productTypeId")));
                    both(reply, "createBy", user(store, rec.optString("createBy")));
                });

        // 库存 (seed data): the list's filter and the product search's name/no are about the stocked product.
        store.rules(STOCK)
                .filter("stock_num", (rec, v, req) -> num(v).compareTo(num(rec.optString("stockNum"))) == 0)
                .filter("name", (rec, v, req) -> rec.optString("productName").contains(v))
                .filter("no", (rec, v, req) -> rec.optString("productNo").contains(v));

        // 应收款: realAmt and status follow the audited receive bills.
        store.rules(ABLE).filter("customerName", customerName(store))
                .onSave((rec, r, req) -> {
                    if (rec.optString("no").isEmpty()) {
                        rec.put("no", no("YS"));
                    }
                    settle(store, rec);
                })
                .row((row, rec, req) -> row.put("customerName", store.name(CUSTOMER, rec.optString("customerId")))
                        .put("ownBy", store.userName(rec.optString("ownById"))))
                .detail((reply, rec, req) -> {
                    both(reply, "customer", ref(store, CUSTOMER, rec.optString("customerId")));
                    JSONObject order = store.find(CONTRACT, rec.optString("orderId"));
                    both(reply, "order", order == null ? "" : new JSONObject().put("id", order.getString("id")).put("no", order.optString("no")));
                    both(reply, "ownBy", user(store, rec.optString("ownById")));
                    both(reply, "createBy", user(store, rec.optString("createBy")));
                    JSONArray bills = new JSONArray();
                    for (JSONObject b : store.where(BILL, "receiveAbleId", rec.getString("id"))) {
                        bills.put(new JSONObject().put("id", b.getString("id")).put("amount", b.optString("amount"))
                                .put("ownBy", user(store, b.optString("ownById"))).put("dealDate", b.optString("dealDate"))
                                .put("status", b.optString("status")));
                    }
                    reply.getJSONObject("entity").put("fiReceiveBillList", bills);
                });

        // 收款单: audit marks it 已审核 and settles its receivable.
        store.rules(BILL).filter("customerName", customerName(store))
                .onSave((rec, r, req) -> {
                    if (rec.optString("no").isEmpty()) {
                        rec.put("no", no("SK")).put("status", "0");
                    }
                    if ("audit".equals(req.action)) {
                        rec.put("status", "1").put("auditById", req.get("userId")).put("auditDate", Store.now());
                    }
                    JSONObject able = store.find(ABLE, rec.optString("receiveAbleId"));
                    rec.put("customerId", able == null ? "" : able.optString("customerId"));
                    if (able != null) {
                        settle(store, able);
                    }
                })
                .row((row, rec, req) -> row.put("customerName", store.name(CUSTOMER, rec.optString("customerId")))
                        .put("ownBy", store.userName(rec.optString("ownById"))))
                .detail((reply, rec, req) -> {
                    JSONObject able = store.find(ABLE, rec.optString("receiveAbleId"));
                    both(reply, "fiReceiveAble", able == null ? "" : new JSONObject().put("id", able.getString("id")).put("no", able.optString("no")));
                    both(reply, "customer", ref(store, CUSTOMER, rec.optString("customerId")));
                    both(reply, "ownBy", user(store, rec.optString("ownById")));
                    both(reply, "fiAccount", ref(store, ACCOUNT, rec.optString("fiAccountId")));
                    both(reply, "createBy", user(store, rec.optString("createBy")));
                });

        // 奖金: a bonus is the sender's (its userId is the request's); the list shows the sender's own.
        store.rules(BONUS).onSave((rec, r, req) -> rec.put("userId", req.get("userId")));
        server.on("/app/fi/fiBonus/getList", req -> {
            List<JSONObject> own = store.where(BONUS, "userId", req.get("userId"));
            return store.list(new Store.Request(req, BONUS, "getList"), own);
        });
    }

    /** A new number: prefix, today, a running count. */
    static String no(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", SEQ.incrementAndGet() % 10000);
    }

    /** A receivable's realAmt (its audited bills) and status: 0 nothing received, 1 part, 2 all. */
    static void settle(Store store, JSONObject able) throws JSONException {
        BigDecimal real = BigDecimal.ZERO;
        for (JSONObject b : store.where(BILL, "receiveAbleId", able.getString("id"))) {
            if ("1".equals(b.optString("status"))) {
                real = real.add(num(b.optString("amount")));
            }
        }
        String status = real.signum() <= 0 ? "0" : real.compareTo(num(able.optString("amount"))) >= 0 ? "2" : "1";
        able.put("realAmt", real.stripTrailingZeros().toPlainString()).put("status", status);
    }

    static BigDecimal num(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static void log(Store store, JSONObject rec, String content, Store.Request req) throws JSONException {
        store.table(DYNAMIC).add(new JSONObject().put("id", Store.newId()).put("targetId", rec.getString("id"))
                .put("content", content).put("userName", store.userName(req.get("userId"))).put("createDate", Store.now()));
    }

    static JSONObject first(Store store, String entity, String key, String value) {
        List<JSONObject> hits = store.where(entity, key, value);
        return hits.isEmpty() ? null : hits.get(0);
    }

    /** {id, name} of a record, or an empty object when there is none. */
    static JSONObject ref(Store store, String entity, String id) throws JSONException {
        JSONObject rec = store.find(entity, id);
        return rec == null ? new JSONObject() : new JSONObject().put("id", id).put("name", rec.optString("name"));
    }

    static JSONObject user(Store store, String id) throws JSONException {
        return new JSONObject().put("id", id).put("name", store.userName(id));
    }

    /** A detail value, in the entity and at the top level; an empty reference is sent as "". */
    static void both(JSONObject reply, String key, Object value) throws JSONException {
        Object v = value instanceof JSONObject && ((JSONObject) value).length() == 0 ? "" : value;
        reply.put(key, v);
        reply.getJSONObject("entity").put(key, v);
    }

    static Store.Filter customerName(final Store store) {
        return (rec, v, req) -> store.name(CUSTOMER, rec.optString("customerId")).contains(v);
    }
}
