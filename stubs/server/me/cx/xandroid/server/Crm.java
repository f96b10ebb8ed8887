/*
 * The stand-in's handlers and record rules for sales (activity/crm, the Index and Report tabs): customers, the pool, contacts, chances, quotes, contact records, reminders, stars, the browse log and the search.
 * Everything is computed from the stored records: the hubs' related lists, the history (sys/sysDynamic, written as
 * records change), the report counters, the cross-type search, the due-for-contact list and the browse log (written
 * when a customer's hub is opened).
 */
package me.cx.xandroid.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Crm {
    static final String CUSTOMER = "crm/crmCustomer", CONTACTER = "crm/crmContacter", CHANCE = "crm/crmChance",
            QUOTE = "crm/crmQuote", RECORD = "crm/crmContactRecord", CHANCE_RECORD = "crm/crmChanceRecord",
            STAR = "crm/crmCustomerStar", BROWSE = "crm/crmBrowseLog", DYNAMIC = "sys/sysDynamic",
            CONTRACT = "om/omContract", PRODUCT = "wms/wmsProduct";

    static void register(final StandInServer server) {
        final Store store = server.store;
        final Store.Filter customerName = (rec, v, req) -> store.name(CUSTOMER, rec.optString("customerId")).contains(v);

        store.rules(CUSTOMER)
                // 公海: customers without an owner
                .filter("isPool", (rec, v, req) -> rec.optString("ownById").isEmpty() == "1".equals(v))
                // 我关注的: customers the sender starred
                .filter("isStar", (rec, v, req) -> starred(store, rec.optString("id"), req.get("userId")) == "1".equals(v))
                .filter("contacterName", (rec, v, req) -> hasContacter(store, rec, "name", v))
                .filter("mobile", (rec, v, req) -> rec.optString("phone").contains(v) || hasContacter(store, rec, "mobile", v))
                .row((row, rec, req) -> row.put("ownBy", store.userName(rec.optString("ownById"))))
                .detail((reply, rec, req) -> {
                    people(store, reply, rec);
                    if (req.action.equals("getCustomerById")) {
                        String id = rec.getString("id");
                        reply.put("crmContactRecordList", records(store, RECORD, "customerId", id))
                                .put("crmContacterList", pick(store.where(CONTACTER, "customerId", id), "id", "name", "mobile"))
                                .put("crmChanceList", pick(store.where(CHANCE, "customerId", id), "id", "name", "periodType"))
                                .put("omContractList", pick(store.where(CONTRACT, "customerId", id), "id", "name", "amount", "status"))
                                .put("sysDynamicList", dynamics(store, id));
                        browsed(store, rec, req.get("userId"));
                    }
                })
                .onSave((rec, r, req) -> {
                    String a = req.action;
                    if (a.equals("save") && req.get("id").isEmpty()) {
                        log(store, rec, "新建客户", req);
                        // The new-customer form's contact person becomes one of the customer's contacts.
                        if (!req.get("contacterName").trim().isEmpty()) {
                            JSONObject c = new JSONObject().put("id", Store.newId()).put("createDate", Store.now())
                                    .put("createBy", req.get("userId")).put("createName", store.userName(req.get("userId")))
                                    .put("accountId", rec.optString("accountId")).put("customerId", rec.getString("id"))
                                    .put("name", req.get("contacterName")).put("mobile", req.get("contacterMobile"))
                                    .put("ownById", req.get("userId")).put("updateDate", Store.now());
                            store.table(CONTACTER).add(c);
                        }
                    } else if (a.equals("save")) {
                        log(store, rec, "修改客户信息", req);
                    } else if (a.equals("receipt")) {
                        rec.put("ownById", req.get("userId"));
                        log(store, rec, "从公海领取客户", req);
                    } else if (a.equals("toPool")) {
                        rec.put("ownById", "");
                        log(store, rec, "放入公海", req);
                    } else if (a.equals("share")) {
                        log(store, rec, "指派给" + store.userName(rec.optString("ownById")), req);
                    } else if (a.equals("saveRemind")) {
                        log(store, rec, "设置下次联系: " + rec.optString("nextcontactDate") + " " + rec.optString("nextcontactNote"), req);
                    }
                });

        store.rules(CONTACTER)
                .filter("customerName", customerName)
                .row((row, rec, req) -> row.put("customerNames", store.name(CUSTOMER, rec.optString("customerId"))))
                .detail((reply, rec, req) -> {
                    people(store, reply, rec);
                    link(store, reply, "customer", CUSTOMER, rec.optString("customerId"));
                })
                .onSave((rec, r, req) -> {
                    if (rec.optString("ownById").isEmpty()) {
                        rec.put("ownById", rec.optString("createBy"));
                    }
                });

        store.rules(RECORD).detail((reply, rec, req) -> link(store, reply, "customer", CUSTOMER, rec.optString("customerId")));

        store.rules(CHANCE)
                .filter("customerName", customerName)
                .row((row, rec, req) -> row.put("customerName", store.name(CUSTOMER, rec.optString("customerId")))
                        .put("ownBy", store.userName(rec.optString("ownById"))))
                .detail((reply, rec, req) -> {
                    people(store, reply, rec);
                    link(store, reply, "customer", CUSTOMER, rec.optString("customerId"));
                    if (req.action.equals("getChanceById")) {
                        String id = rec.getString("id");
                        JSONArray quotes = pick(store.where(QUOTE, "chanceId", id), "id", "no", "amount", "status");
                        for (int i = 0; i < quotes.length(); i++) {
                            quotes.getJSONObject(i).put("name", quotes.getJSONObject(i).getString("no"));
                        }
                        reply.put("crmChanceRecordList", records(store, CHANCE_RECORD, "chanceId", id))
                                .put("crmContacterList", pick(store.where(CONTACTER, "customerId", rec.optString("customerId")), "id", "name", "mobile"))
                                .put("crmQuoteList", quotes)
                                .put("omContractList", pick(store.where(CONTRACT, "chanceId", id), "id", "name", "amount", "status"))
                                .put("sysDynamicList", dynamics(store, id));
                    }
                })
                .onSave((rec, r, req) -> {
                    if (req.action.equals("save")) {
                        log(store, rec, req.get("id").isEmpty() ? "新建机会" : "修改机会", req);
                    } else if (req.action.equals("saveRemind")) {
                        log(store, rec, "设置下次联系: " + rec.optString("nextcontactDate") + " " + rec.optString("nextcontactNote"), req);
                    }
                });

        store.rules(QUOTE)
                .filter("customerName", customerName)
                .row((row, rec, req) -> row.put("ownBy", store.userName(rec.optString("ownById"))).put("startDate", rec.optString("startdate")))
                .detail((reply, rec, req) -> {
                    people(store, reply, rec);
                    link(store, reply, "customer", CUSTOMER, rec.optString("customerId"));
                    link(store, reply, "chance", CHANCE, rec.optString("chanceId"));
                    // The quoted product: one of it at the quoted amount.
                    JSONArray lines = new JSONArray();
                    JSONObject product = store.find(PRODUCT, rec.optString("productId"));
                    if (product != null) {
                        lines.put(new JSONObject().put("product", new JSONObject().put("id", product.getString("id"))
                                .put("name", product.optString("name"))).put("num", "1").put("price", rec.optString("amount")));
                    }
                    reply.getJSONObject("entity").put("crmQuoteDetailList", lines);
                    if (req.action.equals("getQuoteById")) {
                        reply.put("omContractList", pick(store.where(CONTRACT, "quoteId", rec.getString("id")), "id", "name", "amount", "status"))
                                .put("sysDynamicList", dynamics(store, rec.getString("id")));
                    }
                })
                .onSave((rec, r, req) -> {
                    if (req.action.equals("save") && req.get("id").isEmpty()) {
                        // A new quote: numbered, unaudited, owned by its maker, valid from today.
                        rec.put("no", String.format("BJ%s%03d", rec.getString("createDate").substring(0, 10).replace("-", ""),
                                store.table(QUOTE).size())).put("status", "0").put("startdate", rec.getString("createDate"));
                        if (rec.optString("ownById").isEmpty()) {
                            rec.put("ownById", req.get("userId"));
                        }
                        log(store, rec, "新建报价单", req);
                    } else if (req.action.equals("save")) {
                        log(store, rec, "修改报价单", req);
                    }
                });

        // 我关注的客户 and 最近浏览: the sender's own records, with the customer's current fields.
        store.rules(STAR).row((row, rec, req) -> {
            JSONObject c = store.find(CUSTOMER, rec.optString("customerId"));
            row.put("customerName", c == null ? "" : c.optString("name"))
                    .put("customerStatus", c == null ? "" : c.optString("customerStatus"))
                    .put("customerLevel", c == null ? "" : c.optString("customerLevel"));
        });
        server.on("/app/crm/crmCustomerStar/getList", req -> store.list(request(req, STAR, "createById", req.get("userId")), store.table(STAR)));
        server.on("/app/crm/crmBrowseLog/getList", req -> store.list(request(req, BROWSE, "createById", req.get("userId"),
                "orderBy", "a.browse_date DESC"), store.table(BROWSE)));

        // 待联系客户: the sender's customers whose next contact date has come.
        server.on("/app/crm/crmRemind/getList", req -> {
            List<JSONObject> due = new ArrayList<JSONObject>();
            for (JSONObject c : store.table(CUSTOMER)) {
                if (due(c, req.get("userId"))) {
                    due.add(c);
                }
            }
            return store.list(request(req, CUSTOMER, "orderBy", "a.nextcontact_date ASC"), due);
        });

        // 个人业务总览: counters of the sender's own business.
        server.on("/app/crm/crmReport/getCrmReport", req -> {
            String me = req.get("userId");
            String today = Store.now().substring(0, 10);
            Set<String> contacted = new HashSet<String>();
            for (JSONObject r : store.table(RECORD)) {
                if (me.equals(r.optString("createBy")) && r.optString("contactDate").startsWith(today)) {
                    contacted.add(r.optString("customerId"));
                }
            }
            int own = 0, unContacted = 0, created = 0, chances = 0;
            for (JSONObject c : store.table(CUSTOMER)) {
                if (me.equals(c.optString("ownById"))) {
                    own++;
                    if (due(c, me) && !contacted.contains(c.optString("id"))) {
                        unContacted++;
                    }
                }
                if (me.equals(c.optString("createBy")) && c.optString("createDate").startsWith(today)) {
                    created++;
                }
            }
            for (JSONObject c : store.table(CHANCE)) {
                if (me.equals(c.optString("ownById"))) {
                    chances++;
                }
            }
            BigDecimal amount = BigDecimal.ZERO;
            for (JSONObject c : store.table(CONTRACT)) {
                if (me.equals(c.optString("createBy")) && c.optString("amount").trim().matches(Store.NUMBER)) {
                    amount = amount.add(new BigDecimal(c.optString("amount").trim()));
                }
            }
            return Store.ok().put("entity", new JSONObject().put("ownNum", "" + own).put("ownChangeNum", "" + chances)
                    .put("createOrderAmt", amount.toPlainString()).put("dayUnContactCustomerNum", "" + unContacted)
                    .put("dayContactCustomerNum", "" + contacted.size()).put("dayCreateCustomerNum", "" + created));
        });
        // The report tab's list: the sender's chances.
        server.on("/app/crm/crmReport/getCustomerList", req ->
                store.list(request(req, CHANCE), store.where(CHANCE, "ownById", req.get("userId"))));

        // 全局搜索: records of every searchable kind whose name holds the text.
        server.on("/app/crm/crmSearch/getList", req -> {
            String[][] kinds = {{CUSTOMER, "20"}, {CONTACTER, "21"}, {CHANCE, "22"}, {CONTRACT, "24"}, {"oa/oaProject", "10"}, {"oa/oaTask", "11"}};
            String text = req.get("queryStr").trim();
            String account = req.get("accountId");
            List<JSONObject> hits = new ArrayList<JSONObject>();
            for (String[] kind : kinds) {
                for (JSONObject rec : store.table(kind[0])) {
                    if (rec.optString("name").contains(text) && account.equals(rec.optString("accountId", account))) {
                        hits.add(new JSONObject().put("id", rec.getString("id")).put("name", rec.optString("name"))
                                .put("type", kind[1]).put("createDate", rec.optString("createDate")));
                    }
                }
            }
            return store.list(request(req, "crm/crmSearch", "queryStr", ""), hits);
        });
    }

    /** The request with some fields set or replaced, as a list request of the entity. */
    static Store.Request request(StandInServer.Request req, String entity, String... keyValues) {
        Map<String, String> params = new LinkedHashMap<String, String>(req.params);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return new Store.Request(new StandInServer.Request(req.path, params, req.store), entity, "getList");
    }

    /** Rows of the given keys, newest first. */
    static JSONArray pick(List<JSONObject> recs, String... keys) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = recs.size() - 1; i >= 0; i--) {
            JSONObject row = new JSONObject();
            for (String k : keys) {
                row.put(k, recs.get(i).optString(k));
            }
            rows.put(row);
        }
        return rows;
    }

    /** {id, name, photo} of a user, or "" when there is none. */
    static Object user(Store store, String id) throws JSONException {
        JSONObject u = store.find(Accounts.USERS, id);
        return id.isEmpty() ? "" : new JSONObject().put("id", id).put("name", store.userName(id))
                .put("photo", u == null ? "" : u.optString("photo"));
    }

    /** ownBy and createBy as users, in the entity and at the top level. */
    static void people(Store store, JSONObject reply, JSONObject rec) throws JSONException {
        for (String[] k : new String[][]{{"ownBy", "ownById"}, {"createBy", "createBy"}}) {
            Object u = user(store, rec.optString(k[1]));
            reply.put(k[0], u);
            reply.getJSONObject("entity").put(k[0], u);
        }
    }

    /** A linked record as {id, name}, or "" when there is none. */
    static void link(Store store, JSONObject reply, String key, String entity, String id) throws JSONException {
        JSONObject rec = store.find(entity, id);
        Object v = rec == null ? "" : new JSONObject().put("id", id).put("name", rec.optString("name"));
        reply.put(key, v);
        reply.getJSONObject("entity").put(key, v);
    }

    /** Contact records of a customer or chance, latest contact first, each with its writer. */
    static JSONArray records(Store store, String entity, String key, String id) throws JSONException {
        List<JSONObject> recs = store.where(entity, key, id);
        java.util.Collections.sort(recs, (a, b) -> a.optString("contactDate").compareTo(b.optString("contactDate")));
        JSONArray rows = pick(recs, "id", "content", "contactDate", "contactType");
        for (int i = 0; i < rows.length(); i++) {
            rows.getJSONObject(i).put("ownBy", user(store, recs.get(recs.size() - 1 - i).optString("createBy")));
        }
        return rows;
    }

    static void log(Store store, JSONObject rec, String content, Store.Request req) throws JSONException {
        store.table(DYNAMIC).add(new JSONObject().put("id", Store.newId()).put("targetId", rec.getString("id"))
                .put("content", content).put("createBy", req.get("userId")).put("userName", store.userName(req.get("userId")))
                .put("createDate", Store.now()));
    }

    static JSONArray dynamics(Store store, String id) throws JSONException {
        return pick(store.where(DYNAMIC, "targetId", id), "content", "userName", "createDate");
    }

    static boolean starred(Store store, String customerId, String userId) {
        for (JSONObject s : store.where(STAR, "customerId", customerId)) {
            if (userId.equals(s.optString("createBy"))) {
                return true;
            }
        }
        return false;
    }

    static boolean hasContacter(Store store, JSONObject customer, String key, String value) {
        for (JSONObject c : store.where(CONTACTER, "customerId", customer.optString("id"))) {
            if (c.optString(key).contains(value)) {
                return true;
            }
        }
        return false;
    }

    /** The user's customer whose next contact date is today or past. */
    static boolean due(JSONObject customer, String userId) {
        String date = customer.optString("nextcontactDate");
        return userId.equals(customer.optString("ownById")) && date.length() >= 10
                && date.substring(0, 10).compareTo(Store.now().substring(0, 10)) <= 0;
    }

    /** Opening a customer's hub notes it in the opener's browse log (one entry a customer). */
    static void browsed(Store store, JSONObject customer, String userId) throws JSONException {
        JSONObject log = null;
        for (JSONObject b : store.where(BROWSE, "targetId", customer.getString("id"))) {
            if (userId.equals(b.optString("createBy"))) {
                log = b;
            }
        }
        if (log == null) {
            log = new JSONObject().put("id", Store.newId()).put("createBy", userId).put("createDate", Store.now())
                    .put("accountId", customer.optString("accountId")).put("targetId", customer.getString("id"));
            store.table(BROWSE).add(log);
        }
        log.put("targetName", customer.optString("name")).put("browseDate", Store.now());
    }
}
