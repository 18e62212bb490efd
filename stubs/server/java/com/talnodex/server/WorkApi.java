package com.talnodex.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the server's work calls: tasks (workTask433/*.do, workTaskReqStr), visit plans and
 * routes (v40VisitPlan/*.do, v40VisitRoute/*.do, plain form fields), approvals (v40Examine/*.do,
 * userExamineReqStr), points (integral/*.do), invitation codes (invitation/*.do), the client
 * settings (client/setClientManager.do) and business-card recognition (card/scanning.do); and, handed on by
 * SyncApi, the downlink types of promotions and warnings (downlink()).
 * Everything is kept in the Store; the table syncs of SyncApi return it.
 */
final class WorkApi {
    private final Store store;
    private final StubServer.Req req;
    private JSONObject in;
    private JSONObject emp;

    WorkApi(Store store, StubServer.Req req) {
        this.store = store;
        this.req = req;
    }

    Object call(String family, String name) throws JSONException {
        in = new JSONObject();
        for (Map.Entry<String, String> e : req.params.entrySet()) {
            String v = e.getValue().trim();
            if (e.getKey().endsWith("ReqStr") && v.startsWith("{")) {
                JSONObject o = Store.parse(v);
                for (String k : o.keySet()) {
                    in.put(k, o.get(k));
                }
            } else {
                in.put(e.getKey(), e.getValue());
            }
        }
        emp = store.emp(in.optString("deviceId", in.optString("account", in.optString("loginId"))));
        if (emp == null && !"card".equals(family)) {
            return Store.fail("2", "账号不存在");
        }
        switch (family + "/" + name) {
            case "workTask433/addWorkTask":
                return addTask();
            case "workTask433/getTaskInfo": {
                JSONObject t = store.find("task", "code", in.optString("code"));
                return t == null ? Store.fail("1", "任务不存在") : Store.ok("data", Store.clean(t).put("execArrData", steps(t)));
            }
            case "workTask433/deleteTask":
            case "workTask433/cancelTask": {
                JSONObject t = store.find("task", "code", in.optString("code"));
                if (t == null) {
                    return Store.fail("1", "任务不存在");
                }
                if (name.startsWith("delete")) {
                    store.delete(t);
                } else {
                    store.touch(t.put("operationStatus", "1"));
                }
                return Store.ok();
            }
            case "workTask433/startTask":
            case "workTask433/endTask":
                return runTask(name.startsWith("start"));
            case "v40VisitPlan/saveVisitPlan": {
                JSONArray plans = UplinkApi.array(in.opt("data"));
                for (int i = 0; i < plans.length(); i++) {
                    JSONObject p = plans.getJSONObject(i);
                    savePlan(p.optString("planCode"), p.optString("date"), p.optString("customerCodes"));
                }
                return Store.ok();
            }
            case "v40VisitPlan/updateVisitPlan":
                savePlan(in.optString("planCode"), null, in.optString("customerCodes"));
                return Store.ok();
            case "v40VisitPlan/deleteVisitPlan": {
                JSONObject p = store.find("v40SyncVisitPlan", "code", in.optString("planCode"));
                if (p != null) {
                    store.delete(p);
                }
                return Store.ok();
            }
            case "v40VisitRoute/saveVisitRoute":
            case "v40VisitRoute/updateVisitRoute": {
                JSONObject r = store.find("v40SyncVisitRoute", "code", in.optString("routeCode"));
                if (r == null) {
                    r = store.add("v40SyncVisitRoute", Store.obj("id", in.optString("routeCode"), "code", in.optString("routeCode"),
                            "_emp", emp.optString("code")));
                }
                store.touch(r.put("name", in.optString("routeName")).put("customerCodes", in.optString("customerCodes")));
                return Store.ok();
            }
            case "v40VisitRoute/deleteVisitRoute":
                for (String code : in.optString("routeCode").split(",")) {
                    JSONObject r = store.find("v40SyncVisitRoute", "code", code);
                    if (r != null) {
                        store.delete(r);
                    }
                }
                return Store.ok();
            case "v40Examine/saveExamine":
                return apply();
            case "v40Examine/saveExamineFlow":
                return approve();
            case "v40Examine/cancelExamine": {
                JSONObject o = in.optJSONObject("obj");
                JSONObject a = store.find("syncApprovalInfo", "code", o == null ? "" : o.optString("examine_code"));
                if (a == null) {
                    JSONObject t = o == null ? null : store.find("task", "code", o.optString("code"));
                    return t == null ? Store.fail("1", "申请不存在") : Store.ok();
                }
                store.touch(a.put("flow_state", "-1").put("updateon", String.valueOf(System.currentTimeMillis())));
                // the approval screens read result "1" as done
                return Store.ok().put("result", "1");
            }
            case "integral/addIntegralAndConDay":
                return addPoints();
            case "integral/upgradeAddIntegral":
                pointRow(Math.max(0, in.optInt("integral", 0)), 9);
                return Store.ok();
            case "integral/getIntegralInfo":
                return Store.ok("data", Store.obj("integral", emp.optInt("integral"), "integralLevel", level(emp.optInt("integral")),
                        "conDay", emp.optInt("conDay"), "useDay", emp.optInt("useDay"), "overTaskNum", doneTasks(),
                        "rankNum", rank(emp)));
            case "integral/getIntegralInfoHis": {
                int size = Math.max(1, in.optInt("pageSize", 20));
                long next = in.optLong("nextId");
                JSONArray data = new JSONArray();
                List<JSONObject> rows = new ArrayList<>(store.live("integral"));
                for (int i = rows.size() - 1; i >= 0 && data.length() < size; i--) {
                    JSONObject r = rows.get(i);
                    if (emp.optString("code").equals(r.optString("_emp")) && (next <= 0 || r.optLong("id") < next)) {
                        data.put(Store.clean(r));
                    }
                }
                return Store.ok("data", data, "lastUpdateTime", String.valueOf(store.tick()));
            }
            case "integral/getIntegralMonthHistory":
                return Store.ok("data", months(emp));
            case "integral/getIntegralMonthHistoryRank": {
                JSONArray months = months(emp);
                JSONObject prev = months.length() > 1 ? months.getJSONObject(1) : Store.obj("INTEGRAL_SUM", 0);
                return Store.ok("data", Store.obj("PRE_INTEGRAL_SUM", prev.optInt("INTEGRAL_SUM"), "PRE_INTEGRAL_RANK", rank(emp),
                        "SELF_CURRENT_INTEGRA_SUM", months.length() > 0 ? months.getJSONObject(0).optInt("INTEGRAL_SUM") : 0,
                        "INTEGRAL_INFO", months));
            }
            case "integral/getDailyTask": {
                JSONArray data = new JSONArray();
                String today = SyncApi.day(System.currentTimeMillis(), "yyyy-MM-dd");
                for (JSONObject r : store.live("integral")) {
                    if (emp.optString("code").equals(r.optString("_emp"))
                            && today.equals(SyncApi.day(r.optLong("createon"), "yyyy-MM-dd")) && r.optInt("integralCode") > 0) {
                        data.put(Store.obj("taskCode", r.optInt("integralCode"), "status", 1));
                    }
                }
                return Store.ok("data", data);
            }
            case "integral/getIntegralForm":
            case "integral/getMilitaryRankChart": {
                List<JSONObject> staff = new ArrayList<>(store.employees);
                staff.removeIf(e -> e.optBoolean("registered") || e.optBoolean("demo"));
                staff.sort((a, b) -> b.optInt("integral") - a.optInt("integral"));
                JSONArray data = new JSONArray();
                for (JSONObject e : staff) {
                    data.put(Store.obj("name", e.optString("name"), "integral", e.optInt("integral")));
                }
                if (name.equals("getIntegralForm")) {
                    return Store.ok("data", data);
                }
                int lv = level(emp.optInt("integral"));
                return Store.ok("data", data, "rankName", "LV" + lv, "integral", emp.optInt("integral"),
                        "nextNeed", lv * 100 - emp.optInt("integral"));
            }
            case "integral/saveIntegralAddressInfo":
                emp.put("consigneeAddress", in.optString("address", in.optString("consigneeAddress")));
                return Store.ok();
            case "integral/getAchievementInfo":
                return Store.ok("data", achievements());
            case "invitation/getInvitationCode":
                if (emp.optString("invitationCode").isEmpty()) {
                    emp.put("invitationCode", Store.md5(emp.optString("code")).substring(0, 6).toUpperCase());
                }
                return Store.ok("invitationCode", emp.optString("invitationCode"));
            case "invitation/getUseInvitationCodePhone": {
                JSONArray data = new JSONArray();
                for (JSONObject r : store.live("smsCode")) {
                    JSONObject e = store.emp(r.optString("account"));
                    if (!emp.optString("invitationCode").isEmpty() && emp.optString("invitationCode").equals(r.optString("invitationCode"))
                            && e != null) {
                        data.put(Store.obj("name", e.optString("name"), "phone", e.optString("phone")));
                    }
                }
                return Store.ok("data", data);
            }
            case "client/setClientManager":
                emp.put("clientData", in.opt("clientData"));
                return Store.ok();
            case "card/scanning": {
                // No recognition service here: the card reads as an empty vCard.
                return "BEGIN:VCARD\r\nVERSION:3.0\r\nEND:VCARD\r\n";
            }
            default:
                return null;
        }
    }

    /**
     * The downlink (downlinkdata/downlink.do, downlinkReqStr) types of promotions and warnings; null for any other
     * type. Promotion applications are the module 51 form records the user uploaded; an execution (module 52 record)
     * naming a promotion marks it executed. "warningSender" keeps an issued warning (noticeType 1, with its receivers)
     * or a receiver's reply (noticeType 2); "issueNotice" answers the warnings the user issued with their receivers'
     * replies, "acceptNotice" (noticeType "2") those he received.
     */
    static Object downlink(Store store, JSONObject in) throws JSONException {
        String type = in.optString("type");
        if (!java.util.Arrays.asList("v43PromotionApplyList", "v43PromotionExecuteList", "warningSender", "issueNotice",
                "acceptNotice").contains(type)) {
            return null;
        }
        JSONObject emp = store.emp(in.optString("deviceId"));
        if (emp == null) {
            return Store.fail("2", "账号不存在");
        }
        String me = emp.optString("code");
        long since = Store.asLong(in.optString("lastUpdateTime"));
        String now = String.valueOf(System.currentTimeMillis());
        JSONArray data = new JSONArray();
        switch (type) {
            case "v43PromotionApplyList":
                for (JSONObject r : store.live("record")) {
                    if ("51".equals(r.optString("moduleId")) && me.equals(r.optString("_emp"))
                            && store.find(type, "promotionNum", r.optString("code")) == null) {
                        JSONObject cus = store.find("customerNewV43", "code", r.optString("customerCode"));
                        store.add(type, Store.obj("id", store.newId(), "_emp", me, "code", r.optString("customerCode"),
                                "name", cus == null ? "" : cus.optString("name"), "state", "待审批", "promotionNum", r.optString("code"),
                                "createTime", SyncApi.day(r.optLong("_t"), "yyyy-MM-dd HH:mm:ss")));
                    }
                }
                return rowsSince(store, type, me, since);
            case "v43PromotionExecuteList":
                for (JSONObject p : store.live(type)) {
                    for (JSONObject r : store.live("record")) {
                        if ("52".equals(r.optString("moduleId")) && me.equals(r.optString("_emp")) && "0".equals(p.optString("isexcute"))
                                && r.optString("xml").contains("\"" + p.optString("promotionNum") + "\"")) {
                            store.touch(p.put("isexcute", "1"));
                        }
                    }
                }
                return rowsSince(store, type, me, since);
            case "warningSender": {
                JSONObject w = store.find("warning", "code", in.optString("id"));
                if ("2".equals(in.optString("noticeType"))) {
                    JSONObject mine = w == null ? null : receiver(w, me);
                    if (mine == null) {
                        return Store.fail("1", "警告不存在");
                    }
                    mine.put("reply", in.optString("content")).put("replyTime", now).put("read", true);
                    store.touch(w);
                    return Store.ok();
                }
                if (w == null) {
                    w = store.add("warning", Store.obj("code", in.optString("id").isEmpty() ? store.newCode("W") : in.optString("id")));
                }
                JSONArray to = new JSONArray();
                JSONArray sent = UplinkApi.array(in.opt("data"));
                for (int i = 0; i < sent.length(); i++) {
                    JSONObject r = sent.getJSONObject(i);
                    if (store.emp(r.optString("code")) != null) {
                        to.put(Store.obj("code", r.optString("code"), "isReceiver", r.optInt("isReceiver"), "read", false));
                    }
                }
                store.touch(w.put("_emp", me).put("content", in.optString("content")).put("responseType", in.optString("responseType"))
                        .put("grayRange", in.optString("grayRange")).put("pointType", in.optString("pointType"))
                        .put("title", in.optInt("warningType") == 0 ? "定位警告" : "拜访警告").put("createon", now).put("to", to));
                return Store.ok();
            }
            case "issueNotice":
                for (JSONObject w : store.live("warning")) {
                    if (me.equals(w.optString("_emp")) && w.optLong("_t") > since) {
                        List<String> codes = new ArrayList<>();
                        List<String> replied = new ArrayList<>();
                        List<String> replies = new ArrayList<>();
                        List<String> times = new ArrayList<>();
                        List<String> unread = new ArrayList<>();
                        JSONArray to = w.getJSONArray("to");
                        for (int i = 0; i < to.length(); i++) {
                            JSONObject r = to.getJSONObject(i);
                            codes.add(r.optString("code"));
                            if (!r.optString("reply").isEmpty()) {
                                replied.add(r.optString("code"));
                                replies.add(r.optString("reply"));
                                times.add(r.optString("replyTime"));
                            }
                            if (!r.optBoolean("read")) {
                                unread.add(r.optString("code"));
                            }
                        }
                        data.put(Store.obj("sendedMessageCode", w.optString("code"), "createon", w.optString("createon"),
                                "content", w.optString("content"), "issueAmount", String.valueOf(to.length()),
                                "responseType", w.optString("responseType"), "title", w.optString("title"),
                                "issueEmployeeCode", String.join("@!$", codes), "reEmployeeCode", String.join("@!$", replied),
                                "reContent", String.join("@!$", replies), "reLastupdateon", String.join("@!$", times),
                                "unReadEmployeeCode", String.join("@!$", unread)));
                    }
                }
                return Store.ok("lastUpdateTime", String.valueOf(store.tick()), "data", data);
            case "acceptNotice":
                for (JSONObject w : store.live("warning")) {
                    JSONObject mine = receiver(w, me);
                    if (mine != null && w.optLong("_t") > since) {
                        JSONObject from = store.emp(w.optString("_emp"));
                        data.put(Store.obj("sendedMessageCode", w.optString("code"), "code", w.optString("code"),
                                "issueCreateon", w.optString("createon"), "issueContent", w.optString("content"),
                                "iuuseEmployeeCode", w.optString("_emp"), "iuuseEmployeeName", from == null ? "" : from.optString("name"),
                                "grayRange", w.optString("grayRange"), "responseType", w.optString("responseType"),
                                "title", w.optString("title"), "pointType", w.optString("pointType"),
                                "reContent", mine.optString("reply"), "reCreateon", mine.optString("replyTime"),
                                "isReceiver", mine.optString("isReceiver")));
                    }
                }
                return Store.ok("lastUpdateTime", String.valueOf(store.tick()), "noticeType", "2", "data", data);
            default:
                return null;
        }
    }

    private static JSONObject receiver(JSONObject warning, String code) throws JSONException {
        JSONArray to = warning.optJSONArray("to");
        for (int i = 0; to != null && i < to.length(); i++) {
            if (code.equals(to.getJSONObject(i).optString("code"))) {
                return to.getJSONObject(i);
            }
        }
        return null;
    }

    /** {lastUpdateTime, data}: the user's rows of a table changed since the time the app sent. */
    private static JSONObject rowsSince(Store store, String table, String me, long since) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject r : store.live(table)) {
            if (me.equals(r.optString("_emp")) && r.optLong("_t") > since) {
                data.put(Store.clean(r).put("actionType", "1"));
            }
        }
        return Store.ok("lastUpdateTime", String.valueOf(store.tick()), "data", data);
    }

    private void savePlan(String code, String date, String customers) throws JSONException {
        JSONObject p = store.find("v40SyncVisitPlan", "code", code);
        if (p == null) {
            p = store.add("v40SyncVisitPlan", Store.obj("id", code, "code", code, "_emp", emp.optString("code")));
        }
        if (date != null) {
            p.put("planDate", date);
        }
        store.touch(p.put("customerCodes", customers));
    }

    private JSONArray execArr(String codes, JSONObject old) throws JSONException {
        JSONArray out = new JSONArray();
        for (String c : codes.split(",")) {
            JSONObject e = store.emp(c.trim());
            if (e == null) {
                continue;
            }
            String status = "0";
            JSONArray prev = old == null ? null : old.optJSONArray("execEmpArr");
            for (int i = 0; prev != null && i < prev.length(); i++) {
                if (e.optString("code").equals(prev.getJSONObject(i).optString("code"))) {
                    status = prev.getJSONObject(i).optString("status");
                }
            }
            out.put(Store.obj("code", e.optString("code"), "name", e.optString("name"), "status", status, "phone", e.optString("phone")));
        }
        return out;
    }

    private Object addTask() throws JSONException {
        String code = in.optString("code").isEmpty() ? store.newCode("T") : in.optString("code");
        JSONObject t = store.find("task", "code", code);
        if (t != null && !"0".equals(t.optString("flowStatus"))) {
            return Store.fail("2", "此任务已被执行");
        }
        if (t == null) {
            t = store.add("task", Store.obj("id", code, "code", code, "createon", SyncApi.day(System.currentTimeMillis(),
                    "yyyy-MM-dd HH:mm:ss"), "flowStatus", "0", "operationStatus", "0", "status", "0", "taskBatchCode", code));
        }
        JSONObject cus = store.find("customerNewV43", "code", in.optString("refCustomerCode"));
        JSONObject creator = store.emp(in.optString("employeeCode"));
        creator = creator == null ? emp : creator;
        t.put("employeeCode", creator.optString("code")).put("employeeName", creator.optString("name"))
                .put("employeeStatus", "0").put("title", in.optString("title")).put("planTime", in.optString("planTime"))
                .put("customerCode", in.optString("refCustomerCode")).put("customerName", cus == null ? "" : cus.optString("name"))
                .put("executeEmployeeCode", in.optString("executeEmployeeCode")).put("taskDescribe", in.optString("taskDescribe"))
                .put("execEmpArr", execArr(in.optString("executeEmployeeCode"), t));
        store.touch(t);
        return Store.ok("code", code, "batchCode", t.optString("taskBatchCode"));
    }

    /** An executor starts (status 1) or finishes (status 2) his part; the task is done when all have. */
    private Object runTask(boolean start) throws JSONException {
        JSONObject t = store.find("task", "code", in.optString("code"));
        if (t == null) {
            return Store.fail("1", "任务不存在");
        }
        if ("1".equals(t.optString("operationStatus"))) {
            return Store.fail("2", "此任务已撤销");
        }
        JSONArray arr = t.getJSONArray("execEmpArr");
        boolean allDone = true;
        for (int i = 0; i < arr.length(); i++) {
            JSONObject e = arr.getJSONObject(i);
            if (emp.optString("code").equals(e.optString("code"))) {
                e.put("status", start ? "1" : "2");
            }
            allDone &= "2".equals(e.optString("status"));
        }
        JSONObject step = Store.obj("_emp", emp.optString("code"), "task", t.optString("code"), "start", start);
        for (String k : in.keySet()) {
            step.put(k, in.get(k));
        }
        store.add("taskStep", step);
        if (start) {
            t.put("startTime", SyncApi.day(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            t.put("taskContent", in.optString("taskContent")).put("endTime", SyncApi.day(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        }
        t.put("flowStatus", allDone ? "2" : "1");
        if (in.has("lat") && in.has("lng")) {
            store.add("location", Store.obj("_emp", emp.optString("code"), "lat", in.optString("lat"), "lng", in.optString("lng"),
                    "address", in.optString("locDesc")));
        }
        store.touch(t);
        return Store.ok();
    }

    /** The task's stored steps, oldest first, as the detail reads them (an executor's later step updates his row). */
    private JSONArray steps(JSONObject t) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject s : store.live("taskStep")) {
            JSONObject e = store.emp(s.optString("_emp"));
            if (e == null || !t.optString("code").equals(s.optString("task"))) {
                continue;
            }
            List<String> photos = new ArrayList<>();
            for (String p : s.optString("photo").split(";")) {
                if (!p.isEmpty()) {
                    photos.add(StubServer.PREFIX + "files/" + p);
                }
            }
            out.put(Store.obj("empCode", e.optString("code"), "empName", e.optString("name"), "empStatus", s.optBoolean("start") ? "1" : "2",
                    "updateon", String.valueOf(s.optLong("_t")), "taskContent", s.optString("taskContent"), "photo", String.join(";", photos),
                    "reportEmpArr", execArr(s.optString("reportEmployeeCode"), null).toString(), "poiName", s.optString("poiName"),
                    "locDesc", s.optString("locDesc"), "locationPhoto", s.optString("locationPhoto"),
                    "locationRemark", s.optString("locationRemark")));
        }
        return out;
    }

    private Object apply() throws JSONException {
        JSONObject o = in.optJSONObject("obj");
        if (o == null) {
            return Store.fail("1", "申请内容为空");
        }
        String code = o.optString("code").isEmpty() ? store.newCode("A") : o.optString("code");
        JSONObject a = store.find("syncApprovalInfo", "code", code);
        if (a == null) {
            a = store.add("syncApprovalInfo", Store.obj("code", code));
        }
        for (String k : o.keySet()) {
            a.put(k, o.get(k));
        }
        String now = String.valueOf(System.currentTimeMillis());
        a.put("employee_code", emp.optString("code")).put("employeeName", emp.optString("name")).put("flow_state", "0")
                .put("ent_code", store.ent.optString("entCode")).put("createon", now).put("createby", emp.optString("code"))
                .put("updateon", now).put("updateby", emp.optString("code"));
        JSONArray photos = new JSONArray();
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
            store.files.put(req.fileNames.get(f.getKey()), f.getValue());
            photos.put(StubServer.PREFIX + "files/" + req.fileNames.get(f.getKey()));
        }
        if (photos.length() > 0) {
            a.put("photo", photos.join(",").replace("\"", ""));
        }
        a.put("flowEmpInfo", flowInfo(a.optString("flow")));
        store.touch(a);
        return Store.ok("code", code);
    }

    private String flowInfo(String flow) throws JSONException {
        JSONArray out = new JSONArray();
        for (String c : flow.split(",")) {
            JSONObject e = store.emp(c.trim());
            if (e != null) {
                out.put(Store.obj("code", e.optString("code"), "name", e.optString("name")));
            }
        }
        return out.toString();
    }

    /** An approver's step: "1" approves (the last approver closes it), "-1" rejects, a transfer adds an approver. */
    private Object approve() throws JSONException {
        JSONObject o = in.optJSONObject("obj");
        JSONObject a = o == null ? null : store.find("syncApprovalInfo", "code", o.optString("examine_code"));
        if (a == null) {
            return Store.fail("-1", "申请不存在");
        }
        if (!"0".equals(a.optString("flow_state"))) {
            return Store.fail("-1", "该申请已处理");
        }
        String now = String.valueOf(System.currentTimeMillis());
        JSONObject step = Store.obj("code", o.optString("code").isEmpty() ? store.newCode("F") : o.optString("code"),
                "ent_code", store.ent.optString("entCode"), "examine_code", a.optString("code"), "state", o.optString("state"),
                "remark", o.optString("remark"), "employee_code", emp.optString("code"), "employeeName", emp.optString("name"),
                "transfer_examine_code", o.optString("transfer_examine_code"), "createon", now, "createby", emp.optString("code"),
                "updateon", now, "updateby", emp.optString("code"), "_examine", a.optString("code"));
        store.add("examineFlow", step);
        List<String> flow = new ArrayList<>();
        for (String c : a.optString("flow").split(",")) {
            if (!c.isEmpty()) {
                flow.add(c);
                if (c.equals(emp.optString("code")) && !o.optString("transfer_examine_code").isEmpty()) {
                    flow.add(o.optString("transfer_examine_code"));
                }
            }
        }
        a.put("flow", String.join(",", flow));
        a.put("flowEmpInfo", flowInfo(a.optString("flow")));
        if ("-1".equals(o.optString("state"))) {
            a.put("flow_state", "1"); // finished; refused, as its step says
        } else if ("1".equals(o.optString("state")) && !flow.isEmpty() && flow.get(flow.size() - 1).equals(emp.optString("code"))) {
            a.put("flow_state", "1");
        }
        store.touch(a.put("updateon", now).put("updateby", emp.optString("code")));
        return Store.ok().put("result", "1");
    }

    private Object addPoints() throws JSONException {
        int total = in.optInt("integral", emp.optInt("integral"));
        if (total > emp.optInt("integral")) {
            pointRow(total - emp.optInt("integral"), 0);
        }
        emp.put("integral", Math.max(total, emp.optInt("integral")));
        emp.put("conDay", in.optInt("conDay", emp.optInt("conDay")));
        emp.put("useDay", in.optInt("useDay", emp.optInt("useDay")));
        return Store.ok();
    }

    private void pointRow(int points, int code) throws JSONException {
        long now = System.currentTimeMillis();
        store.add("integral", Store.obj("id", store.newId(), "_emp", emp.optString("code"), "integralCode", code,
                "integral", points, "integralDayTime", now, "createon", now));
        if (code != 0) {
            emp.put("integral", emp.optInt("integral") + points);
        }
    }

    private static int level(int points) {
        return points / 100 + 1;
    }

    /**
     * The user's results the server counts, one {achieveCode, achieveNumber, dayTime} each (the codes of the app's
     * results grid): 2002 visits, 2003 likes his work-circle posts got, 2004 customers he added, 2006 days of use,
     * 2007 work-circle posts. dayTime is today's midnight.
     */
    private JSONArray achievements() throws JSONException {
        int visits = 0;
        List<String> codes = new ArrayList<>();
        for (JSONObject v : store.live("visit")) {
            String code = v.optString("visit_code", v.optString("id"));
            if (emp.optString("code").equals(v.optString("_emp")) && !codes.contains(code)) {
                codes.add(code);
                visits++;
            }
        }
        int likes = 0;
        int posts = 0;
        for (JSONObject p : store.live("circle")) {
            if (emp.optString("imLoginId").equals(p.optString("login_id"))) {
                posts++;
                JSONArray inner = p.optJSONArray("innerMessage");
                for (int i = 0; inner != null && i < inner.length(); i++) {
                    likes += "1".equals(inner.getJSONObject(i).optString("type")) ? 1 : 0;
                }
            }
        }
        int added = 0;
        for (JSONObject c : store.live("customerNewV43")) {
            added += c.optBoolean("_new") && emp.optString("code").equals(c.optString("_owner")) ? 1 : 0;
        }
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        String midnight = String.valueOf(day.getTimeInMillis());
        int[][] counts = {{2002, visits}, {2003, likes}, {2004, added}, {2006, emp.optInt("useDay")}, {2007, posts}};
        JSONArray out = new JSONArray();
        for (int[] c : counts) {
            out.put(Store.obj("achieveCode", String.valueOf(c[0]), "achieveNumber", String.valueOf(c[1]), "dayTime", midnight));
        }
        return out;
    }

    private int doneTasks() {
        int n = 0;
        for (JSONObject t : store.live("task")) {
            if ("2".equals(t.optString("flowStatus")) && t.optString("executeEmployeeCode").contains(emp.optString("code"))) {
                n++;
            }
        }
        return n;
    }

    private int rank(JSONObject who) {
        int r = 1;
        for (JSONObject e : store.employees) {
            if (e.optInt("integral") > who.optInt("integral")) {
                r++;
            }
        }
        return r;
    }

    /** Points per month, newest first: INTEGRAL_MM (yyyy-MM), INTEGRAL_SUM, RANK_NUM, IS_RECEIVE. */
    private JSONArray months(JSONObject who) throws JSONException {
        List<String> order = new ArrayList<>();
        JSONObject sums = new JSONObject();
        for (JSONObject r : store.live("integral")) {
            if (who.optString("code").equals(r.optString("_emp"))) {
                String mm = SyncApi.day(r.optLong("createon"), "yyyy-MM");
                if (!order.contains(mm)) {
                    order.add(0, mm);
                }
                sums.put(mm, sums.optInt(mm) + r.optInt("integral"));
            }
        }
        JSONArray out = new JSONArray();
        for (String mm : order) {
            out.put(Store.obj("INTEGRAL_MM", mm, "INTEGRAL_SUM", sums.optInt(mm), "RANK_NUM", rank(who), "IS_RECEIVE", 0));
        }
        return out;
    }
}
