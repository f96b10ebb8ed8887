/*
 * The stand-in backend's record store: one list of records (JSONObject) per entity, named by the
 * request path /app|api/<module>/<entity>/<action>, e.g. "crm/crmCustomer". The generic rules
 * answer list, get, save, delete and state-change actions for every entity; Modules add rules
 * (filters, row and detail shapes, hooks) where a screen reads more than a stored record.
 */
package me.cx.xandroid.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Store {

    /** Request fields that describe the caller or the page, not the record. */
    static final Set<String> SYSTEM = new HashSet<String>(java.util.Arrays.asList(
            "method", "userId", "token", "userType", "accountId", "pageNo", "pageSize", "queryStr",
            "orderBy", "appSecret", "machCode"));

    static final Pattern PATH = Pattern.compile("^/(?:app|api)/(\\w+)/(\\w+)/(\\w+)$");
    static final int PAGE_SIZE = 10;
    static final String NUMBER = "-?\\d+(\\.\\d+)?";

    /** Decides whether a record matches one filter value. */
    public interface Filter {
        boolean test(JSONObject rec, String value, Request req) throws JSONException;
    }

    /** Changes a record or a reply. */
    public interface Shape {
        void apply(JSONObject target, JSONObject rec, Request req) throws JSONException;
    }

    /** What an entity needs beyond the generic rules. */
    public static class Rules {
        final Map<String, Filter> filters = new HashMap<String, Filter>();
        final Set<String> ignored = new HashSet<String>();
        final List<Shape> rows = new ArrayList<Shape>();
        final List<Shape> details = new ArrayList<Shape>();
        final List<Shape> saves = new ArrayList<Shape>();

        /** A filter for a request field or a queryStr key of this entity's lists. */
        public Rules filter(String key, Filter f) {
            filters.put(key, f);
            return this;
        }

        /** Request fields that lists of this entity don't filter by. */
        public Rules ignore(String... keys) {
            ignored.addAll(java.util.Arrays.asList(keys));
            return this;
        }

        /** Adds to each list row (target is the row copy). */
        public Rules row(Shape s) {
            rows.add(s);
            return this;
        }

        /** Adds to a get reply (target is the reply; its "entity" is a copy of the record). */
        public Rules detail(Shape s) {
            details.add(s);
            return this;
        }

        /** Runs on the stored record after a save writes the request fields. */
        public Rules onSave(Shape s) {
            saves.add(s);
            return this;
        }
    }

    /** Request, seen from the store: its fields and who sent it. */
    public static class Request extends StandInServer.Request {
        public final String entity;
        public final String action;

        Request(StandInServer.Request r, String entity, String action) {
            super(r.path, r.params, r.store);
            this.entity = entity;
            this.action = action;
        }
    }

    private final File seedDir;
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
    private final Map<String, Rules> rules = new HashMap<String, Rules>();
    public JSONObject seed;

    public Store(File seedDir) throws IOException {
        this.seedDir = seedDir;
        reset();
    }

    /**
     * Drops every record and loads the seed data again: every *.json file of the seed folder,
     * each an object whose "records" map entities to records; its other keys are merged.
     */
    public synchronized void reset() throws IOException {
        tables.clear();
        seed = new JSONObject();
        File[] files = seedDir.listFiles();
        if (files == null) {
            throw new IOException("no seed folder " + seedDir);
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (!file.getName().endsWith(".json")) {
                continue;
            }
            try {
                JSONObject part = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> keys = part.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    JSONObject into = seed.optJSONObject(key);
                    JSONObject from = part.optJSONObject(key);
                    if (into != null && from != null && !key.equals("records")) {
                        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
                            String k = it.next();
                            into.put(k, from.get(k));
                        }
                    } else if (!key.equals("records")) {
                        seed.put(key, part.get(key));
                    }
                }
                JSONObject records = part.optJSONObject("records");
                if (records != null) {
                    for (Iterator<String> it = records.keys(); it.hasNext(); ) {
                        String entity = it.next();
                        JSONArray arr = records.getJSONArray(entity);
                        for (int i = 0; i < arr.length(); i++) {
                            table(entity).add(new JSONObject(arr.getJSONObject(i).toString()));
                        }
                    }
                }
            } catch (JSONException e) {
                throw new IOException("bad seed file " + file, e);
            }
        }
    }

    public Rules rules(String entity) {
        Rules r = rules.get(entity);
        if (r == null) {
            r = new Rules();
            rules.put(entity, r);
        }
        return r;
    }

    public synchronized List<JSONObject> table(String entity) {
        List<JSONObject> t = tables.get(entity);
        if (t == null) {
            t = new ArrayList<JSONObject>();
            tables.put(entity, t);
        }
        return t;
    }

    public synchronized JSONObject find(String entity, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (JSONObject rec : table(entity)) {
            if (id.equals(rec.optString("id"))) {
                return rec;
            }
        }
        return null;
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", "1").put("msg", "操作成功");
    }

    /** A failure: the text goes in both keys the screens read. */
    public static JSONObject fail(String text) throws JSONException {
        return new JSONObject().put("code", "0").put("msg", text).put("error", text);
    }

    /** The records of an entity whose field holds the value (none for an empty value), in the order made. */
    public synchronized List<JSONObject> where(String entity, String key, String value) {
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (JSONObject rec : table(entity)) {
            if (!value.isEmpty() && value.equals(rec.optString(key))) {
                hits.add(rec);
            }
        }
        return hits;
    }

    /** The name of a record, "" when there is none. */
    public String name(String entity, String id) {
        JSONObject rec = find(entity, id);
        return rec == null ? "" : rec.optString("name");
    }

    /** A user's name for display, "" when unknown. */
    public String userName(String userId) {
        JSONObject u = find(Accounts.USERS, userId);
        return u == null ? "" : u.optString("name");
    }

    /** The generic rules, by action name. */
    public JSONObject generic(StandInServer.Request raw) throws Exception {
        Matcher m = PATH.matcher(raw.path);
        if (!m.matches()) {
            return fail("未知请求: " + raw.path);
        }
        String entity = m.group(1) + "/" + m.group(2);
        String action = m.group(3);
        Request req = new Request(raw, entity, action);
        String a = action.toLowerCase();
        if (a.equals("getlist") || a.equals("list") || (a.startsWith("get") && a.endsWith("list"))) {
            return list(req, table(entity));
        }
        if (a.equals("form") || a.equals("view") || a.equals("get") || (a.startsWith("get") && a.endsWith("byid"))) {
            return get(req);
        }
        if (a.equals("save")) {
            JSONObject rec = save(req);
            return ok().put("id", rec.getString("id")).put("msg", "保存成功");
        }
        if (a.equals("del") || a.equals("delete")) {
            JSONObject rec = find(entity, req.get("id"));
            if (rec == null) {
                return fail("记录不存在");
            }
            table(entity).remove(rec);
            return ok().put("msg", "删除成功");
        }
        // Any other action changes the record's state with the fields sent.
        JSONObject rec = find(entity, req.get("id"));
        if (rec == null) {
            return fail("记录不存在");
        }
        write(rec, req);
        rec.put("updateDate", now()).put("updateBy", req.get("userId"));
        for (Shape s : rules(entity).saves) {
            s.apply(rec, rec, req);
        }
        return ok().put("id", rec.getString("id"));
    }

    /** One page of the records that match the request's filters and queryStr. */
    public JSONObject list(Request req, List<JSONObject> source) throws Exception {
        Rules r = rules(req.entity);
        List<JSONObject> hits = new ArrayList<JSONObject>();
        Map<String, String> filters = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!SYSTEM.contains(e.getKey()) && !r.ignored.contains(e.getKey()) && e.getValue() != null && !e.getValue().isEmpty()) {
                filters.put(e.getKey(), e.getValue());
            }
        }
        String queryStr = req.get("queryStr").trim();
        if (queryStr.startsWith("{")) {
            JSONObject q = new JSONObject(queryStr);
            for (Iterator<String> it = q.keys(); it.hasNext(); ) {
                String k = it.next();
                String v = q.optString(k);
                if (!v.isEmpty()) {
                    filters.put(k, v);
                }
            }
        } else if (!queryStr.isEmpty()) {
            filters.put("queryStr", queryStr);
        }
        synchronized (this) {
            for (JSONObject rec : source) {
                if (matches(rec, filters, r, req)) {
                    hits.add(rec);
                }
            }
        }
        sort(hits, req.get("orderBy"));
        int pageNo = Math.max(1, parseInt(req.get("pageNo"), 1));
        int pageSize = parseInt(req.get("pageSize"), PAGE_SIZE);
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(hits.size(), pageNo * pageSize); i++) {
            JSONObject row = new JSONObject(hits.get(i).toString());
            for (Shape s : r.rows) {
                s.apply(row, hits.get(i), req);
            }
            page.put(row);
        }
        return ok().put("list", page).put("count", hits.size()).put("pageNo", pageNo)
                .put("lastPage", pageNo * pageSize >= hits.size());
    }

    private boolean matches(JSONObject rec, Map<String, String> filters, Rules r, Request req) throws JSONException {
        String accountId = req.get("accountId");
        if (!accountId.isEmpty() && rec.has("accountId") && !accountId.equals(rec.optString("accountId"))) {
            return false;
        }
        for (Map.Entry<String, String> f : filters.entrySet()) {
            String key = f.getKey();
            String value = f.getValue();
            Filter custom = r.filters.get(key);
            if (custom != null) {
                if (!custom.test(rec, value, req)) {
                    return false;
                }
            } else if (key.equals("queryStr")) {
                if (!rec.toString().contains(value)) {
                    return false;
                }
            } else if (key.equals("createById")) {
                if (!value.equals(rec.optString("createBy"))) {
                    return false;
                }
            } else if (key.equals("createdThisWeek") || key.equals("createdThisMonth")) {
                if (!sameCalendar(rec.optString("createDate"), key.endsWith("Week") ? Calendar.WEEK_OF_YEAR : Calendar.MONTH)) {
                    return false;
                }
            } else if (key.endsWith("Id") || key.endsWith("Status") || key.endsWith("Type") || key.endsWith("Level")
                    || key.startsWith("is") || value.matches("-?\\d+")) {
                if (!value.equals(rec.optString(key))) {
                    return false;
                }
            } else if (!rec.optString(key).contains(value)) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameCalendar(String date, int field) {
        if (date.length() < 10) {
            return false;
        }
        try {
            Calendar then = Calendar.getInstance();
            then.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date.substring(0, 10)));
            Calendar now = Calendar.getInstance();
            return then.get(Calendar.YEAR) == now.get(Calendar.YEAR) && then.get(field) == now.get(field);
        } catch (java.text.ParseException e) {
            return false;
        }
    }

    /** orderBy is "a.update_date DESC" and the like; newest first when none is given. */
    private static void sort(List<JSONObject> hits, String orderBy) {
        String field = "createDate";
        boolean desc = true;
        Matcher m = Pattern.compile("(?:\\w+\\.)?(\\w+)\\s*(ASC|DESC)?", Pattern.CASE_INSENSITIVE).matcher(orderBy.trim());
        if (m.lookingAt()) {
            StringBuilder camel = new StringBuilder();
            for (String part : m.group(1).split("_")) {
                camel.append(camel.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            }
            field = camel.toString();
            desc = !"ASC".equalsIgnoreCase(m.group(2));
        }
        final String f = field;
        Comparator<JSONObject> c = new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                String x = a.optString(f);
                String y = b.optString(f);
                if (x.matches(NUMBER) && y.matches(NUMBER)) {
                    return new java.math.BigDecimal(x).compareTo(new java.math.BigDecimal(y));
                }
                return x.compareTo(y);
            }
        };
        if (desc) {
            // Records of the same second stay newest first: the sort keeps the order of ties.
            Collections.reverse(hits);
        }
        Collections.sort(hits, desc ? Collections.reverseOrder(c) : c);
    }

    /** {code, entity:{...}} with the entity's fields at the top level too. */
    public JSONObject get(Request req) throws Exception {
        JSONObject rec = find(req.entity, req.get("id"));
        if (rec == null) {
            return fail("记录不存在");
        }
        JSONObject entity = new JSONObject(rec.toString());
        JSONObject reply = new JSONObject(rec.toString());
        reply.put("code", "1").put("entity", entity);
        for (Shape s : rules(req.entity).details) {
            s.apply(reply, rec, req);
        }
        return reply;
    }

    /** Creates the record (blank id) or updates it, with every non-system field sent. */
    public JSONObject save(Request req) throws Exception {
        JSONObject rec = find(req.entity, req.get("id"));
        String userId = req.get("userId");
        if (rec == null) {
            rec = new JSONObject();
            rec.put("id", newId()).put("createDate", now()).put("createBy", userId)
                    .put("createName", userName(userId)).put("accountId", req.get("accountId"));
            synchronized (this) {
                table(req.entity).add(rec);
            }
        }
        write(rec, req);
        rec.put("updateDate", now()).put("updateBy", userId);
        for (Shape s : rules(req.entity).saves) {
            s.apply(rec, rec, req);
        }
        return rec;
    }

    private static void write(JSONObject rec, Request req) throws JSONException {
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            if (!SYSTEM.contains(e.getKey()) && !e.getKey().equals("id")) {
                rec.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
    }

    static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
