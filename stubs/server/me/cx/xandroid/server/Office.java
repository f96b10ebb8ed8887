/*
 * The stand-in's handlers and record rules for office work (activity/oa, activity/kms, activity/hr): calendar, notices, projects, tasks, articles, work logs, audits, contacts, attendance.
 * Notices, articles and check-ins are plain records. Tasks and projects keep their participants
 * (with read flags) and an operation log; an audit keeps its approvers and readers; the contact
 * directory is the users of the sender's company.
 */
package me.cx.xandroid.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class Office {
    /** Status codes as the task and project menus send them (1 start, 2 end, 3 close). */
    static final String[] PLAN_STATUS = {"未开始", "进行中", "已完成", "已关闭"};
    static final String[] PLAN_DEAL = {"", "开始了", "完成了", "关闭了"};
    /** Task levels by the form's spinner position (arrays_office.xml oa_task_level). */
    static final String[] LEVELS = {"普通", "重要", "紧急"};
    /** Work log types by the form's spinner position + 1 (arrays_office.xml oa_worklog_type). */
    static final String[] LOG_TYPES = {"", "日报", "周报", "月报"};
    static final String[] AUDIT_STATUS = {"", "审批中", "已通过", "已驳回"};

    static final String DYNAMICS = "sys/sysDynamic";
    static final String AUDIT_RECORDS = "oa/oaCommonAuditRecord";

    static void register(final StandInServer server) {
        final Store store = server.store;
        plan(store, "oa/oaTask", "任务", "oa/oaTaskRecord", "oaTaskRecordList");
        plan(store, "oa/oaProject", "项目", "oa/oaProjectRecord", "oaProjectRecordList");
        // 相关任务: the tasks whose relationId is the project; its schedule is the share completed.
        store.rules("oa/oaProject").detail((reply, rec, req) -> {
            JSONArray tasks = new JSONArray();
            int done = 0;
            for (JSONObject task : store.table("oa/oaTask")) {
                if (rec.getString("id").equals(task.optString("relationId"))) {
                    tasks.put(new JSONObject(task.toString()).put("ownBy", store.userName(task.optString("ownById")))
                            .put("status", label(PLAN_STATUS, task.optString("status"))));
                    done += "2".equals(task.optString("status")) ? 1 : 0;
                }
            }
            reply.put("oaTaskList", tasks);
            reply.getJSONObject("entity").put("schedule", tasks.length() == 0 ? "0%" : done * 100 / tasks.length() + "%");
        });

        // 日程 is personal: the list holds the sender's own events, by start date.
        server.on("/app/oa/oaCalendar/getList", req -> {
            req.params.put("orderBy", "start ASC");
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject event : store.table("oa/oaCalendar")) {
                if (req.get("userId").equals(event.optString("createBy"))) {
                    mine.add(event);
                }
            }
            return store.list(new Store.Request(req, "oa/oaCalendar", "getList"), mine);
        });

        // A work log is titled by its writer and type, e.g. "张三的日报".
        store.rules("oa/oaWorkLog").onSave((rec, same, req) ->
                rec.put("title", rec.optString("createName") + "的" + label(LOG_TYPES, rec.optString("workLogType"))));

        audits(server);

        // 通讯录: the users of the sender's company (the list filters by accountId), without secrets.
        // The directory screens load page 1 only, so it holds the whole company.
        store.rules("oa/oaContact").row((row, user, req) -> contact(server, row));
        server.on("/app/oa/oaContact/getList", req -> {
            req.params.put("pageSize", "1000");
            return store.list(new Store.Request(req, "oa/oaContact", "getList"), store.table(Accounts.USERS));
        });
        server.on("/app/oa/oaContact/getById", req -> {
            JSONObject user = store.find(Accounts.USERS, req.get("id"));
            JSONObject me = req.user();
            if (user == null || me == null || !me.optString("accountId").equals(user.optString("accountId"))) {
                return Store.fail("联系人不存在");
            }
            return Store.ok().put("entity", contact(server, Accounts.profile(user)))
                    .put("companyName", user.optString("companyName")).put("officeName", user.optString("officeName"));
        });
    }

    /**
     * Tasks and projects: rows and details name the owner and the status; the detail lists the
     * participants (the owners, each read once they open it) and the log of saves and state changes.
     */
    private static void plan(final Store store, final String entity, final String noun, final String records,
                             final String recordList) {
        store.rules(entity)
                .row((row, rec, req) -> row.put("ownBy", store.userName(rec.optString("ownById")))
                        .put("status", label(PLAN_STATUS, rec.optString("status"))))
                .detail((reply, rec, req) -> {
                    String status = label(PLAN_STATUS, rec.optString("status"));
                    JSONObject e = reply.getJSONObject("entity").put("status", status)
                            .put("ownBy", user(store, rec.optString("ownById"))).put("createBy", user(store, rec.optString("createBy")));
                    reply.put("status", status);
                    // The form selects the level by its number; the view shows its name.
                    if (rec.has("levelType") && !"form".equals(req.action)) {
                        e.put("levelType", label(LEVELS, rec.optString("levelType")));
                    }
                    JSONArray people = new JSONArray();
                    for (JSONObject r : store.where(records, "targetId", rec.getString("id"))) {
                        if (r.getString("userId").equals(req.get("userId"))) {
                            r.put("readFlag", "1");
                        }
                        people.put(new JSONObject().put("user", user(store, r.getString("userId"))).put("readFlag", r.getString("readFlag")));
                    }
                    e.put(recordList, people);
                    List<JSONObject> log = store.where(DYNAMICS, "targetId", rec.getString("id"));
                    Collections.reverse(log);
                    reply.put("sysDynamicList", new JSONArray(log));
                })
                .onSave((rec, same, req) -> {
                    String what;
                    if ("save".equals(req.action)) {
                        what = (req.get("id").isEmpty() ? "创建了" : "修改了") + noun;
                        if (!rec.has("status")) {
                            rec.put("status", "0");
                        }
                        String owner = rec.optString("ownById");
                        if (!owner.isEmpty() && store.where(records, "targetId", rec.getString("id")).stream()
                                .noneMatch(r -> owner.equals(r.optString("userId")))) {
                            store.table(records).add(new JSONObject().put("id", Store.newId()).put("targetId", rec.getString("id"))
                                    .put("userId", owner).put("readFlag", "0"));
                        }
                    } else {
                        what = label(PLAN_DEAL, req.get("status")) + noun;
                    }
                    store.table(DYNAMICS).add(new JSONObject().put("id", Store.newId()).put("targetId", rec.getString("id"))
                            .put("content", what).put("createBy", req.get("userId"))
                            .put("userName", store.userName(req.get("userId"))).put("createDate", Store.now()));
                });
    }

    /**
     * 审批: the approver picked (dealType "0") decides; he may pass it on to a next approver. The
     * readers picked (dealType "1") are copied. Each is read once he opens it.
     */
    private static void audits(final StandInServer server) {
        final Store store = server.store;
        server.on("/app/oa/oaAudit/save", req ->
                req.get("id").isEmpty() && req.get("auditUserIds").isEmpty() ? Store.fail("请选择审批人") : null);
        store.rules("oa/oaAudit")
                .filter("name", (rec, value, req) -> rec.optString("title").contains(value))
                .row((row, rec, req) -> row.put("status", label(AUDIT_STATUS, rec.optString("status"))))
                .detail((reply, rec, req) -> {
                    JSONObject creator = store.find(Accounts.USERS, rec.optString("createBy"));
                    String office = creator == null ? "" : creator.optString("officeName");
                    reply.getJSONObject("entity").put("currentBy", user(store, rec.optString("currentById")))
                            .put("office", office.isEmpty() ? "" : new JSONObject().put("name", office));
                    JSONArray audits = new JSONArray();
                    JSONArray reads = new JSONArray();
                    for (JSONObject r : store.where(AUDIT_RECORDS, "auditId", rec.getString("id"))) {
                        if (r.getString("userId").equals(req.get("userId")) && "0".equals(r.getString("readFlag"))) {
                            r.put("readFlag", "1").put("readDate", Store.now());
                        }
                        JSONObject row = new JSONObject(r.toString()).put("user", user(store, r.getString("userId")));
                        ("0".equals(r.getString("dealType")) ? audits : reads).put(row);
                    }
                    reply.put("oaCommonAuditRecordList", audits).put("oaCommonReadRecordList", reads);
                })
                .onSave((rec, same, req) -> {
                    final String id = rec.getString("id");
                    String approver = req.get("auditUserIds");
                    if (!approver.isEmpty()) {
                        // A new approver takes over from the one who hasn't decided yet.
                        store.table(AUDIT_RECORDS).removeIf(r -> id.equals(r.optString("auditId"))
                                && "0".equals(r.optString("dealType")) && r.optString("auditStatus").isEmpty());
                        auditRecord(store, id, approver, "0");
                        rec.put("currentById", approver).put("status", "1");
                    }
                    String reader = req.get("readUserIds");
                    if (!reader.isEmpty() && store.where(AUDIT_RECORDS, "auditId", id).stream()
                            .noneMatch(r -> reader.equals(r.optString("userId")) && "1".equals(r.optString("dealType")))) {
                        auditRecord(store, id, reader, "1");
                    }
                });

        // The current approver passes (2) or refuses (3), with a note and maybe a next approver.
        server.on("/app/oa/oaAudit/audit", req -> {
            JSONObject rec = store.find("oa/oaAudit", req.get("id"));
            String result = req.get("auditStatus");
            if (rec == null || !"1".equals(rec.optString("status")) || !req.get("userId").equals(rec.optString("currentById"))) {
                return Store.fail("无权审批");
            }
            if (!"2".equals(result) && !"3".equals(result)) {
                return Store.fail("请选择审批结果");
            }
            JSONObject mine = null;
            for (JSONObject r : store.where(AUDIT_RECORDS, "auditId", rec.getString("id"))) {
                if (req.get("userId").equals(r.optString("userId")) && "0".equals(r.optString("dealType"))
                        && r.optString("auditStatus").isEmpty()) {
                    mine = r;
                }
            }
            if (mine == null) {
                mine = auditRecord(store, rec.getString("id"), req.get("userId"), "0");
            }
            mine.put("auditStatus", result).put("auditNotes", req.get("auditNote")).put("auditDate", Store.now());
            String next = req.get("auditUserIds");
            if ("2".equals(result) && !next.isEmpty()) {
                auditRecord(store, rec.getString("id"), next, "0");
                rec.put("currentById", next);
            } else {
                rec.put("status", result);
            }
            rec.put("updateDate", Store.now()).put("updateBy", req.get("userId"));
            return Store.ok().put("id", rec.getString("id"));
        });
    }

    private static JSONObject auditRecord(Store store, String auditId, String userId, String dealType) throws JSONException {
        JSONObject r = new JSONObject().put("id", Store.newId()).put("auditId", auditId).put("userId", userId)
                .put("dealType", dealType).put("readFlag", "0").put("readDate", "").put("auditStatus", "").put("auditNotes", "");
        store.table(AUDIT_RECORDS).add(r);
        return r;
    }
    /** {id, name} of a user, or "" when there is none. */
    private static Object user(Store store, String id) throws JSONException {
        return id.isEmpty() ? "" : new JSONObject().put("id", id).put("name", store.userName(id));
    }

    /** A user as the directory shows him: every key it reads, no secrets, the photo as a full address. */
    private static JSONObject contact(StandInServer server, JSONObject user) throws JSONException {
        for (String key : new String[]{"name", "mobile", "officeName", "photo"}) {
            user.put(key, user.optString(key));
        }
        user.remove("password");
        user.remove("payPwd");
        user.remove("token");
        String photo = user.optString("photo");
        return user.put("photo", photo.isEmpty() || photo.startsWith("http") ? photo : server.url() + photo);
    }

    /** The name of a numbered code, or the code itself when it has none. */
    static String label(String[] names, String code) {
        int i = Store.parseInt(code, -1);
        return i >= 0 && i < names.length && !names[i].isEmpty() ? names[i] : code;
    }
}
