/*
 * The stand-in's handlers and record rules for the medical screens (activity/emr, dm, em, sys,
 * im, img and the Mine tab). It stands in for the backend's medical-record, consult, doctor and
 * chat services: the generic store keeps the records; these rules add what the screens read
 * beyond a stored record (the patient of a record's sub-lists, a consult's record, a case's
 * slides, the doctors of one's team, the chat with one friend), computed from stored records.
 * Doctors (expert registrations and their accounts) and pathology cases come from seed/medical.json.
 */
package me.cx.xandroid.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

class Medical {
    static final String RECORD = "em/emRecord";
    static final String CONSULT = "dm/dmConsult";
    static final String REG = "sys/sysReg";
    static final String FRIEND = "im/imUserFriend";
    static final String CHAT = "im/imChatHistory";

    /** Which stored records a list may show to the sender. */
    interface Visible {
        boolean test(JSONObject rec, StandInServer.Request req) throws Exception;
    }

    static void register(final StandInServer server) {
        final Store store = server.store;

        // Lists that parse createDate with Long.parseLong get it as epoch milliseconds.
        Store.Shape millis = (row, rec, req) -> row.put("createDate", String.valueOf(millis(rec.optString("createDate"))));
        for (String e : new String[]{"dm/dmInpatient", "dm/dmTreatDetail", "em/emApply", "em/emBack", "em/emReg",
                "em/emPhysical", "em/emRecordBaseInfo"}) {
            store.rules(e).row(millis);
        }
        // A record's sub-lists without a name of their own show the patient's (the record's) name.
        Store.Shape patient = (row, rec, req) -> {
            if (!rec.has("name")) {
                row.put("name", record(store, rec).optString("name"));
            }
        };
        for (String e : new String[]{"dm/dmInpatient", "dm/dmWardLog", "em/emBack", "em/emReg", "em/emInspect"}) {
            store.rules(e).row(patient);
        }
        store.rules("dm/dmTreatDetail").row((row, rec, req) -> row.put("name", rec.optString("drugName")));
        // 处理 (deal) marks a record handled; new advice, inspections and consults start unhandled.
        Store.Shape deal = (rec, r, req) -> {
            if ("deal".equals(req.action)) {
                rec.put("status", "1").put("dealDate", Store.now()).put("dealBy", req.get("userId"));
            } else if (!rec.has("status")) {
                rec.put("status", "0");
            }
        };
        for (String e : new String[]{"dm/dmInpatient", "dm/dmTreatDetail", "dm/dmAdvice", CONSULT, "em/emApply",
                "em/emBack", "em/emReg", "em/emPhysical", "em/emInspect", CHAT}) {
            store.rules(e).onSave(deal);
        }

        // Stays, registrations and returns name their record by its id, which must exist.
        for (String e : new String[]{"dm/dmInpatient", "em/emReg", "em/emBack"}) {
            server.on("/app/" + e + "/save", req -> store.find(RECORD, req.get("emRecordId")) == null ? Store.fail("病历不存在") : null);
        }
        // 病历: the list shows the record's number, complaint and the office and company of its maker.
        store.rules(RECORD).row((row, rec, req) -> {
            JSONObject maker = user(store, rec.optString("createBy"));
            row.put("no", rec.optString("treatId")).put("desc", rec.optString("complaint"))
                    .put("officeName", maker.optString("officeName")).put("company", maker.optString("companyName"));
        });
        // 门诊治疗: the treating doctor and office are the user who records it.
        store.rules("dm/dmTreat").onSave((rec, r, req) -> {
            if (!rec.has("doctorName")) {
                JSONObject doctor = user(store, req.get("userId"));
                rec.put("doctorId", req.get("userId")).put("doctorName", doctor.optString("name"))
                        .put("officeName", doctor.optString("officeName"));
            }
        });

        // 远程会诊: a consult is seen by the doctor who asked and the expert asked.
        Visible mine = (rec, req) -> req.get("userId").equals(rec.optString("createBy"))
                || req.get("userId").equals(rec.optString("doctorId"));
        server.on("/app/dm/dmConsult/getConsultList", req -> list(store, req, CONSULT, mine));
        server.on("/app/dm/dmConsult/getConsultListByRecordId", req -> list(store, req, CONSULT, mine));
        store.rules(CONSULT).row((row, rec, req) -> {
            JSONObject r = record(store, rec);
            row.put("name", r.optString("name")).put("sex", r.optString("sex")).put("unit", r.optString("unit"))
                    .put("age", r.optString("age"))
                    .put("company", user(store, rec.optString("createBy")).optString("companyName"));
        }).detail((reply, rec, req) -> {
            JSONObject maker = user(store, rec.optString("createBy"));
            JSONObject entity = reply.getJSONObject("entity");
            entity.put("company", maker.optString("companyName")).put("officeName", maker.optString("officeName"))
                    .put("doctorName", doctorName(store, rec.optString("doctorId")));
            JSONObject r = store.find(RECORD, rec.optString("emRecordId"));
            if (r != null) {
                reply.put("emRecord", new JSONObject(r.toString()));
            }
        });
        server.on("/app/dm/dmConsult/apply", req -> {
            if (store.find(RECORD, req.get("emRecordId")) == null) {
                return Store.fail("病历不存在");
            }
            if (store.find(REG, req.get("doctorId")) == null) {
                return Store.fail("专家不存在");
            }
            req.params.remove("id");
            JSONObject rec = store.save(new Store.Request(req, CONSULT, "apply"));
            return Store.ok().put("id", rec.getString("id")).put("msg", "申请成功");
        });

        // 专家: a registration belongs to one user and has that user's id; the team is one's company's.
        server.on("/app/sys/sysReg/save", req -> {
            if (req.get("id").isEmpty()) {
                req.params.put("id", req.get("userId"));
                if (store.find(REG, req.get("userId")) == null) {
                    JSONObject me = user(store, req.get("userId"));
                    store.table(REG).add(new JSONObject().put("id", req.get("userId")).put("createDate", Store.now())
                            .put("createBy", req.get("userId")).put("accountId", me.optString("accountId"))
                            .put("photo", me.optString("photo")));
                }
            }
            return null;
        });
        server.on("/app/sys/sysReg/getTeam", req -> {
            final String accountId = user(store, req.get("userId")).optString("accountId", "-");
            return list(store, req, REG, (rec, r) -> accountId.equals(rec.optString("accountId")));
        });
        store.rules(REG).row((row, rec, req) -> {
            String photo = rec.optString("photo");
            row.put("photo", photo.startsWith("/") ? server.url() + photo : photo)
                    .put("mobile", rec.optString("mobile")).put("job", rec.optString("job"))
                    .put("expert", rec.optString("expert"));
        });

        // 病理会诊: a case's slides, and the status it was left in after a diagnosis.
        store.rules("emr/emrCase").detail((reply, rec, req) -> {
            JSONArray slides = new JSONArray();
            for (JSONObject s : store.table("emr/emrCaseSlide")) {
                if (rec.getString("id").equals(s.optString("caseId"))) {
                    slides.put(new JSONObject(s.toString()));
                }
            }
            reply.getJSONObject("entity").put("emrCaseSlideList", slides);
        });
        server.on("/api/emr/emrCase/deal", req -> {
            JSONObject reply = store.generic(req);
            JSONObject rec = store.find("emr/emrCase", req.get("id"));
            return rec == null ? reply : reply.put("status", rec.optString("status"));
        });
        store.rules("emr/emrCaseMsg").row((row, rec, req) -> row.put("name", rec.optString("createName")));

        // 好友 and 聊天: one's own friends, and the messages between one and a friend.
        server.on("/app/im/imUserFriend/getList", req -> list(store, req, FRIEND,
                (rec, r) -> r.get("userId").equals(rec.optString("userid"))));
        Store.Shape friend = (target, rec, req) -> {
            JSONObject f = user(store, rec.optString("friendid"));
            String photo = f.optString("photo");
            target.put("friendName", f.optString("name", rec.optString("friendid")))
                    .put("photo", photo.startsWith("/") ? server.url() + photo : photo);
        };
        store.rules(FRIEND).row(friend).detail((reply, rec, req) -> friend.apply(reply.getJSONObject("entity"), rec, req));
        server.on("/app/im/imUserFriend/save", req -> store.find(Accounts.USERS, req.get("friendid")) == null
                ? Store.fail("好友不存在") : null);
        server.on("/app/im/imChatHistory/getList", req -> {
            final String me = req.get("userId");
            final String other = req.get("friendId");
            return list(store, req, CHAT, (rec, r) -> {
                String from = rec.optString("userid1");
                String to = rec.optString("userid2");
                return (me.equals(from) && (other.isEmpty() || other.equals(to)))
                        || (me.equals(to) && (other.isEmpty() || other.equals(from)));
            });
        });
        store.rules(CHAT).ignore("friendId").row((row, rec, req) -> row.put("userId", rec.optString("userid1"))
                .put("userName", store.userName(rec.optString("userid1"))).put("content", rec.optString("msg"))
                .put("sendType", rec.optString("type")));
    }

    /** One page of the entity's records that the sender may see, by the generic list rules. */
    static JSONObject list(Store store, StandInServer.Request raw, String entity, Visible visible) throws Exception {
        Store.Request req = new Store.Request(raw, entity, "getList");
        List<JSONObject> source = new ArrayList<JSONObject>();
        for (JSONObject rec : store.table(entity)) {
            if (visible.test(rec, raw)) {
                source.add(rec);
            }
        }
        return store.list(req, source);
    }

    /** The medical record a record belongs to (its emRecordId), or an empty one. */
    static JSONObject record(Store store, JSONObject rec) {
        JSONObject r = store.find(RECORD, rec.optString("emRecordId"));
        return r == null ? new JSONObject() : r;
    }

    static JSONObject user(Store store, String id) {
        JSONObject u = store.find(Accounts.USERS, id);
        return u == null ? new JSONObject() : u;
    }

    static String doctorName(Store store, String id) {
        JSONObject reg = store.find(REG, id);
        return reg != null ? reg.optString("name") : store.userName(id);
    }

    /** "yyyy-MM-dd HH:mm:ss" as epoch milliseconds (0 when unreadable). */
    static long millis(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }
}
