package com.talnodex.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Stands in for downlinkdata/downlink.do: downlinkReqStr {type, deviceId, lastUpdateTime, ...}.
 * "initial" answers each asked table type with JSON text {lastUpdateTime, data} holding the rows
 * changed since the time the app sent (actionType "1" add/update, "3" delete, "4" customer or
 * contact removed); paged types add pageCount/totalCount/version; the plan, task and report
 * queries are computed from the stored visits, plans, tasks and locations.
 */
final class SyncApi {
    /** Types the app empties before saving, so their answer is always the whole set. */
    private static final List<String> SNAPSHOTS = Arrays.asList("layersInfo", "visitPlan", "uSyncOrganization",
            "syncEmplInfo", "v43SyncExamineStatusService", "syncSuperOrgsInfo", "syncCustomeTopRef");

    private final Store store;
    private final StubServer.Req req;
    private JSONObject emp;

    SyncApi(Store store, StubServer.Req req) {
        this.store = store;
        this.req = req;
    }

    Object call() throws JSONException {
        JSONObject in = req.json("downlinkReqStr");
        String type = in.optString("type");
        emp = store.emp(in.optString("deviceId"));
        Object work = WorkApi.downlink(store, in);
        if (work != null) {
            return work;
        }
        switch (type) {
            case "time":
                return String.valueOf(store.tick());
            case "latestVersion": {
                // the app version the enterprise publishes ("appVersion": versionName, file, summary,
                // title); without one the client's own version is the latest
                JSONObject v = store.ent.optJSONObject("appVersion");
                String name = v == null ? in.optString("versionName") : v.optString("versionName");
                String file = v == null ? "" : v.optString("file");
                boolean newer = v != null && !name.equals(in.optString("versionName"));
                return Store.obj("flag", newer ? "1" : "0",
                        "versionPath", file.isEmpty() ? "" : req.host + StubServer.PREFIX + "files/" + file,
                        "versionName", name, "versionMd5", Store.md5(new String(store.files.getOrDefault(file, new byte[0]))),
                        "versionSummary", v == null ? "" : v.optString("summary"),
                        "versionTitle", v == null ? "" : v.optString("title"));
            }
            case "welcomePic": {
                String pic = store.ent.optString("splashPic");
                if (pic.isEmpty() || in.optString("lastUpdateTime").equals(store.ent.optString("splashTime"))) {
                    return Store.obj("flag", "0", "lastUpdateTime", in.optString("lastUpdateTime"));
                }
                return Store.obj("flag", "1", "picPath", req.host + StubServer.PREFIX + "files/" + pic,
                        "picMd5", Store.md5(new String(store.files.getOrDefault(pic, new byte[0]))),
                        "lastUpdateTime", store.ent.optString("splashTime"));
            }
            case "initial": {
                JSONObject asked = Store.parse(in.optString("lastUpdateTime"));
                JSONObject out = new JSONObject();
                for (Iterator<String> it = asked.keys(); it.hasNext(); ) {
                    String key = it.next();
                    out.put(key, section(key, Store.asLong(asked.optString(key)), in).toString());
                }
                return out;
            }
            case "reportVisit":
                return reportVisit(in);
            case "customerDistribution":
                return customerDistribution(in.optString("customerCode"));
            case "reportLocation":
                return reportLocation(in);
            case "reportTrajectory":
            case "reportTrajectoryNew":
                return reportTrajectory(in);
            case "v43SyncVisitPlanInfoService":
                return planInfo(in);
            case "v43SyncVisitPlanCountService":
                return planCount(in);
            case "v43SyncWorkTaskService":
                return taskInfo(in);
            case "usyncPush": {
                // Notices published since the device (its push id) last polled, each once.
                JSONArray data = new JSONArray();
                JSONObject seenBy = store.ent.optJSONObject("_pushSeen");
                if (seenBy == null) {
                    seenBy = new JSONObject();
                    store.ent.put("_pushSeen", seenBy);
                }
                String device = in.optString("deviceId");
                long seen = device.isEmpty() ? Long.MAX_VALUE : seenBy.optLong(device);
                for (JSONObject n : store.live("noticeTitle")) {
                    if (n.optLong("_t") > seen) {
                        data.put(Store.clean(n).put("noticeType", "notice").put("type", "notice"));
                    }
                }
                if (!device.isEmpty()) {
                    seenBy.put(device, store.tick());
                }
                return Store.ok("data", data.toString());
            }
            case "v43OrderListLatestService":
            case "v43OrderListAllService":
            case "v43OrderListEmployeeService":
            case "v43OrderListProductService":
            case "v43OrderListCustomerService":
            case "v43OrderSearchEmployeeService":
            case "v43OrderSearchCustomerService":
            case "v43OrderSearchProductService":
                return orders(in);
            case "syncDaily":
                return daily(in);
            case "v40SyncCuscontacts": {
                JSONArray data = new JSONArray();
                for (JSONObject c : store.live("contactsV40")) {
                    if (c.optString("cus_code").equals(in.optString("customerCode"))) {
                        data.put(Store.clean(c));
                    }
                }
                JSONObject cus = store.find("customerNewV43", "code", in.optString("customerCode"));
                return Store.ok("data", data, "contactJsonContent",
                        UplinkApi.array(cus == null ? "" : cus.optString("contact_json_content")));
            }
            case "syncApprovalInfo": {
                JSONObject examine = section(type, Store.asLong(in.optString("lastUpdateTime")), in);
                JSONArray flows = new JSONArray();
                JSONArray rows = examine.getJSONArray("data");
                for (JSONObject f : store.live("examineFlow")) {
                    for (int i = 0; i < rows.length(); i++) {
                        if (rows.getJSONObject(i).optString("code").equals(f.optString("_examine"))) {
                            flows.put(Store.clean(f));
                        }
                    }
                }
                return Store.ok("examine", examine, "examineFlow", Store.obj("data", flows),
                        "lastUpdateTime", examine.optString("lastUpdateTime"));
            }
            default:
                break;
        }
        JSONObject section = section(type, Store.asLong(in.optString("lastUpdateTime")), in);
        if (in.has("pageSize")) {
            JSONArray all = section.getJSONArray("data");
            int size = Math.max(1, in.optInt("pageSize", 2000));
            int page = Math.max(1, in.optInt("pageIndex", 1));
            JSONArray slice = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(all.length(), page * size); i++) {
                slice.put(all.get(i));
            }
            section.put("data", slice);
            section.put("pageCount", Math.max(1, (all.length() + size - 1) / size));
            section.put("totalCount", all.length());
            section.put("version", String.valueOf(store.modulesTime));
        }
        section.put("result", "0");
        return section;
    }

    /** {lastUpdateTime, data} for one table type. */
    private JSONObject section(String type, long since, JSONObject in) throws JSONException {
        long now = store.tick();
        if (Reports.handles(type)) {
            return Store.obj("lastUpdateTime", String.valueOf(now), "data", new Reports(store, emp).rows(type, in));
        }
        List<JSONObject> rows = rowsOf(type);
        boolean all = SNAPSHOTS.contains(type) || computed(type);
        JSONArray data = new JSONArray();
        for (JSONObject r : rows) {
            if (!all && r.optLong("_t") <= since) {
                continue;
            }
            if (r.has("_emp") && (emp == null || !emp.optString("code").equals(r.optString("_emp")))) {
                continue;
            }
            if ("syncApprovalInfo".equals(type) && (emp == null || !(emp.optString("code").equals(r.optString("employee_code"))
                    || ("," + r.optString("flow") + ",").contains("," + emp.optString("code") + ",")))) {
                continue;
            }
            if (all && r.optBoolean("_del")) {
                continue;
            }
            JSONObject row = Store.clean(r);
            if ("customerNewV43".equals(type)) {
                // the app takes a customer's level code from createby (view_customer, the customer map)
                row.put("createby", r.optString("levels"));
            }
            if ("historyList".equals(type) && Arrays.asList("promotion", "survey").contains(r.optString("type"))) {
                // a promotion or survey reaches the dealers and farmers its maker visited or recorded that day
                List<String> dealers = new ArrayList<>();
                List<String> farmers = new ArrayList<>();
                String day = dayOf(r.optString("date"));
                for (String table : Arrays.asList("visit", "record")) {
                    for (JSONObject u : store.live(table)) {
                        JSONObject c = store.find("customerNewV43", "code", u.optString("visit".equals(table) ? "code" : "customerCode"));
                        if (c != null && r.optString("_emp").equals(u.optString("_emp")) && day.equals(day(u.optLong("_t"), "yyyy-MM-dd"))) {
                            List<String> kind = "dis".equals(c.optString("type")) ? dealers : "cus".equals(c.optString("type")) ? farmers : null;
                            if (kind != null && !kind.contains(c.optString("code"))) {
                                kind.add(c.optString("code"));
                            }
                        }
                    }
                }
                row.put("agencyNum", String.valueOf(dealers.size())).put("farmerNum", String.valueOf(farmers.size()));
            }
            if ("workList".equals(type)) {
                // a day's plan item lists its work's start and end as the app shows them (stored as the millis it sent)
                for (String t : Arrays.asList("work_start_time", "work_end_time")) {
                    if (r.optString(t).matches("\\d{10,}")) {
                        row.put(t, day(Store.asLong(r.optString(t)), "HH:mm"));
                    }
                }
            }
            boolean ref = "customerNewV43".equals(type) || "contactsV40".equals(type);
            row.put("actionType", r.optBoolean("_del") ? (ref ? "4" : "3") : "1");
            data.put(row);
        }
        if ("syncWorkTaskV433".equals(type)) {
            return Store.obj("lastUpdateTime", String.valueOf(now), "data", tasks());
        }
        if ("config".equals(type)) {
            for (int i = 0; i < data.length(); i++) {
                data.getJSONObject(i).remove("actionType");
            }
        }
        return Store.obj("lastUpdateTime", String.valueOf(now), "data", data);
    }

    private boolean visible(String owner) {
        if (emp == null) {
            return false;
        }
        for (JSONObject e : store.staffOf(emp)) {
            if (e.optString("code").equals(owner)) {
                return true;
            }
        }
        return false;
    }

    private static boolean computed(String type) {
        return Arrays.asList("v43SyncOrganizationService", "syncEmplInfo", "syncSuperOrgsInfo", "v43SyncEmplCustomRef",
                "syncCustomDynamic").contains(type);
    }

    /** Rows of a type: stored ones, or made from the employees, organisation and visits. */
    private List<JSONObject> rowsOf(String type) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        switch (type) {
            case "v43SyncOrganizationService":
            case "uSyncOrganization": {
                int id = 1;
                for (JSONObject o : store.orgs) {
                    // the app marks a top-level department with parent "-1"
                    out.add(Store.obj("id", id++, "code", o.optString("code"), "deviceId", "", "parentCode",
                            o.optString("parentCode").isEmpty() ? "-1" : o.optString("parentCode"), "name", o.optString("name"), "isOwner", "0", "telphone", "",
                            "isEmployee", "0", "status", "0", "name_py", o.optString("name_py")));
                }
                id = 1000;
                for (JSONObject e : store.employees) {
                    if (e.optBoolean("registered") || e.optBoolean("demo")) {
                        continue;
                    }
                    out.add(Store.obj("id", id++, "code", e.optString("code"), "deviceId", e.optString("phone"),
                            "parentCode", e.optString("dptCode"), "name", e.optString("name"), "isOwner",
                            e.optString("isOwner"), "telphone", e.optString("phone"), "isEmployee", "1",
                            "status", "0", "name_py", e.optString("name_py")));
                }
                return out;
            }
            case "syncEmplInfo":
                if (emp != null) {
                    JSONObject org = store.org(emp.optString("dptCode"));
                    out.add(Store.obj("id", 1, "account", emp.optString("phone"), "name", emp.optString("name"),
                            "code", emp.optString("code"), "apkType", emp.optString("apkType"), "email",
                            emp.optString("email"), "orgName", org == null ? "" : org.optString("name"), "photoPath",
                            emp.optString("headerUrl"), "title", emp.optString("duty"), "entCode",
                            store.ent.optString("entCode"), "entName", store.ent.optString("entName")));
                }
                return out;
            case "syncSuperOrgsInfo":
                for (JSONObject e : store.employees) {
                    if (emp != null && !e.optBoolean("registered") && !e.optBoolean("demo") && e != emp) {
                        JSONObject org = store.org(e.optString("dptCode"));
                        out.add(Store.obj("id", e.optString("code"), "code", e.optString("code"), "name",
                                e.optString("name"), "parentCode", e.optString("dptCode"), "orgName",
                                org == null ? "" : org.optString("name")));
                    }
                }
                return out;
            case "v43SyncEmplCustomRef":
                for (JSONObject c : store.live("customerNewV43")) {
                    if (!c.optString("_owner").isEmpty() && visible(c.optString("_owner"))) {
                        out.add(Store.obj("EMPLOYEE_CODE", c.optString("_owner"), "CUSTOMER_CODE", c.optString("code")));
                    }
                }
                return out;
            case "syncCustomDynamic":
                for (JSONObject c : store.live("customerNewV43")) {
                    JSONObject visit = last("visit", "code", c.optString("code"));
                    JSONObject any = last("record", "customerCode", c.optString("code"));
                    if (visit == null && any == null) {
                        continue;
                    }
                    JSONObject row = Store.obj("id", c.optString("code"));
                    if (visit != null) {
                        row.put("visitDynamicData", Store.obj("createon", visit.optString("signTime"), "empCode", visit.optString("_emp")));
                    }
                    JSONObject latest = any != null && (visit == null || any.optLong("_t") > visit.optLong("_t")) ? any : visit;
                    row.put("allDynamicData", Store.obj("createon", day(latest.optLong("_t"), "yyyy-MM-dd HH:mm:ss"),
                            "empCode", latest.optString("_emp"), "type", latest == visit ? "visit" : latest.optString("moduleId")));
                    out.add(row);
                }
                return out;
            default:
                return store.rows(type);
        }
    }

    private JSONObject last(String table, String key, String value) {
        JSONObject found = null;
        for (JSONObject r : store.live(table)) {
            if (value.equals(r.optString(key))) {
                found = r;
            }
        }
        return found;
    }

    /** Tasks as the app's task table sync expects: those the user made and those sent to him. */
    private JSONObject tasks() throws JSONException {
        JSONArray create = new JSONArray();
        JSONArray receive = new JSONArray();
        if (emp != null) {
            for (JSONObject t : store.live("task")) {
                if (emp.optString("code").equals(t.optString("employeeCode"))) {
                    create.put(Store.clean(t));
                } else if (t.optString("executeEmployeeCode").contains(emp.optString("code"))) {
                    receive.put(Store.clean(t));
                }
            }
        }
        return Store.obj("createArr", create, "receiveArr", receive);
    }

    /** A day "yyyy-MM-dd" from a day text or from epoch milliseconds; "" stays "". */
    static String dayOf(String v) {
        v = v.trim();
        if (v.matches("\\d{11,}")) {
            return day(Long.parseLong(v), "yyyy-MM-dd");
        }
        return v.length() > 10 ? v.substring(0, 10) : v;
    }

    static String day(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /** Plans of the asked employees between beginTime and endTime, with their visit state. */
    private JSONObject planInfo(JSONObject in) throws JSONException {
        List<String> who = people(in.optString("deptEmployeeCodes"), in.optInt("querySelf", 0) == 1);
        String begin = dayOf(in.optString("beginTime"));
        String end = dayOf(in.optString("endTime"));
        JSONArray data = new JSONArray();
        for (JSONObject p : store.live("v40SyncVisitPlan")) {
            String date = p.optString("planDate");
            if (!who.contains(p.optString("_emp")) || (!begin.isEmpty() && date.compareTo(begin) < 0)
                    || (!end.isEmpty() && date.compareTo(end) > 0)) {
                continue;
            }
            for (String cus : p.optString("customerCodes").split(",")) {
                if (cus.isEmpty()) {
                    continue;
                }
                JSONObject c = store.find("customerNewV43", "code", cus);
                JSONObject v = null;
                for (JSONObject visit : store.live("visit")) {
                    if (cus.equals(visit.optString("code")) && visit.optString("signTime").startsWith(date)
                            && p.optString("_emp").equals(visit.optString("_emp"))) {
                        v = visit;
                    }
                }
                data.put(Store.obj("employeeCode", p.optString("_emp"), "customerCode", cus, "customerName",
                        c == null ? "" : c.optString("name"), "planDate", date, "isTemp", "0",
                        "visitDate", v == null ? "" : v.optString("signTime"), "visitStatus", v == null ? "0" : "1",
                        "visitCode", v == null ? "" : v.optString("visit_code")));
            }
        }
        return Store.ok("data", data);
    }

    private JSONObject planCount(JSONObject in) throws JSONException {
        List<String> who = people("", false);
        JSONArray data = new JSONArray();
        List<String> dates = new ArrayList<>();
        for (JSONObject p : store.live("v40SyncVisitPlan")) {
            String date = p.optString("planDate");
            if (who.contains(p.optString("_emp")) && !dates.contains(date) && date.compareTo(dayOf(in.optString("beginTime"))) >= 0
                    && (in.optString("endTime").isEmpty() || date.compareTo(dayOf(in.optString("endTime"))) <= 0)) {
                dates.add(date);
            }
        }
        for (String date : dates) {
            StringBuilder codes = new StringBuilder();
            for (JSONObject p : store.live("v40SyncVisitPlan")) {
                if (date.equals(p.optString("planDate")) && who.contains(p.optString("_emp"))
                        && codes.indexOf(p.optString("_emp")) < 0) {
                    codes.append(codes.length() == 0 ? "" : ",").append(p.optString("_emp"));
                }
            }
            data.put(Store.obj("planDate", date, "employeeCodes", codes.toString()));
        }
        return Store.ok("data", data);
    }

    private JSONObject taskInfo(JSONObject in) throws JSONException {
        List<String> who = people(in.optString("deptEmployeeCodes"), in.optInt("querySelf", 0) == 1);
        JSONArray data = new JSONArray();
        for (JSONObject t : store.live("task")) {
            String plan = t.optString("planTime");
            String day = dayOf(plan);
            boolean inRange = (in.optString("beginTime").isEmpty() || day.compareTo(dayOf(in.optString("beginTime"))) >= 0)
                    && (in.optString("endTime").isEmpty() || day.compareTo(dayOf(in.optString("endTime"))) <= 0);
            boolean mine = false;
            for (String code : t.optString("executeEmployeeCode").split(",")) {
                mine |= who.contains(code);
            }
            if (inRange && mine) {
                data.put(Store.obj("code", t.optString("code"), "planTime", plan, "startTime", t.optString("startTime"),
                        "endTime", t.optString("endTime"), "createEmployeeCode", t.optString("employeeCode"),
                        "executeEmployeeCode", t.optString("executeEmployeeCode"), "title", t.optString("title"),
                        "taskContent", t.optString("taskContent"), "customerCode", t.optString("customerCode"),
                        "customerName", t.optString("customerName"), "flowState", t.optString("flowStatus"),
                        "cancelState", t.optString("operationStatus")));
            }
        }
        return Store.ok("data", data);
    }

    /** Orders: the records of the order form (module 41) made by the user's staff, newest first. */
    private JSONObject orders(JSONObject in) throws JSONException {
        List<String> who = people(in.optString("employeeCodes"), true);
        String customers = "," + in.optString("customerCodes") + ",";
        List<JSONObject> rows = new ArrayList<>(store.live("record"));
        rows.sort((a, b) -> Long.compare(b.optLong("_t"), a.optLong("_t")));
        JSONArray list = new JSONArray();
        for (JSONObject r : rows) {
            String xml = r.optString("xml");
            String cus = UplinkApi.field(xml, "order.customer_code");
            if (!"41".equals(r.optString("moduleId")) || !who.contains(r.optString("_emp"))
                    || (customers.length() > 2 && !customers.contains("," + cus + ","))) {
                continue;
            }
            JSONObject e = store.emp(r.optString("_emp"));
            JSONObject c = store.find("customerNewV43", "code", cus);
            String product = UplinkApi.field(xml, "order.product");
            String qty = UplinkApi.field(xml, "order.quantity");
            JSONObject p = store.find("productV302", "name", product);
            if (p == null) {
                p = store.find("productV302", "code", product);
            }
            double money = p == null ? 0 : p.optDouble("supply_price", 0) * Store.asLong(qty);
            String at = day(r.optLong("_t"), "yyyy-MM-dd HH:mm:ss");
            list.put(Store.obj("orderId", r.optString("code"), "orderCode", r.optString("code"), "employeeCode", r.optString("_emp"),
                    "employeeName", e == null ? "" : e.optString("name"), "customerCode", cus,
                    "customerName", c == null ? cus : c.optString("name"), "createTime", at, "lastUpdateTime", at,
                    "orderSumMoney", (int) money, "custLevels", c == null ? "" : c.optString("levels"), "examineStatus", "0",
                    "hasGift", "0", "hasDiscount", "0", "orderCount", qty, "totalMoney", String.valueOf(money), "productCount", "1",
                    "data", new JSONArray().put(Store.obj("customerCode", cus, "customerName", c == null ? cus : c.optString("name")))));
        }
        int size = Math.max(1, in.optInt("pageSize", 20));
        int page = Math.max(1, in.optInt("pageIndex", in.optInt("pageNum", 1)));
        JSONArray slice = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(list.length(), page * size); i++) {
            slice.put(list.get(i));
        }
        return Store.ok("data", Store.obj("jsonData", slice, "total", String.valueOf(list.length())));
    }

    /** Daily reports: the user's own (selfDaily) or his staff's, newest first, between beginTime and endTime. */
    private JSONObject daily(JSONObject in) throws JSONException {
        boolean self = "1".equals(in.optString("selfDaily")) || "true".equals(in.optString("selfDaily"));
        List<String> who = people(in.optString("deptEmployeeCodes"), self);
        if (self && emp != null) {
            who.clear();
            who.add(emp.optString("code"));
        }
        long begin = in.optLong("beginTime");
        long end = in.optLong("endTime");
        int size = Math.max(1, in.optInt("pageSize", 20));
        List<JSONObject> rows = new ArrayList<>(store.live("daily"));
        rows.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
        JSONArray data = new JSONArray();
        for (JSONObject r : rows) {
            long t = r.optLong("createTime");
            if (who.contains(r.optString("employeeCode")) && (begin <= 0 || t >= begin) && (end <= 0 || t <= end)
                    && data.length() < size) {
                data.put(Store.clean(r));
            }
        }
        return Store.ok("data", data);
    }

    /** The employee codes asked for, or the user's own staff (and himself when self is asked). */
    private List<String> people(String codes, boolean self) {
        List<String> out = new ArrayList<>();
        for (String c : codes.split(",")) {
            if (!c.trim().isEmpty()) {
                out.add(c.trim());
            }
        }
        if (out.isEmpty()) {
            for (JSONObject e : store.staffOf(emp)) {
                if (self || e != emp) {
                    out.add(e.optString("code"));
                }
            }
        }
        if (self && emp != null && !out.contains(emp.optString("code"))) {
            out.add(emp.optString("code"));
        }
        return out;
    }

    /** The caller's organisation (or the asked one) and its members with their visit counts. */
    /** A customer's visits, one a visit code: who came, when he signed in (millis) and the sign-in time. */
    private JSONObject customerDistribution(String customer) throws JSONException {
        JSONArray data = new JSONArray();
        java.util.Set<String> seen = new java.util.HashSet<String>();
        for (JSONObject v : store.live("visit")) {
            if (customer.equals(v.optString("code")) && seen.add(v.optString("visit_code"))) {
                JSONObject who = store.emp(v.optString("_emp"));
                data.put(Store.obj("employeeCode", v.optString("_emp"), "employeeName", who == null ? "" : who.optString("name"),
                        "signInTime", String.valueOf(v.optLong("_t")), "visitTime", v.optString("signTime")));
            }
        }
        return Store.ok("data", data);
    }

    private JSONObject reportVisit(JSONObject in) throws JSONException {
        String code = in.optString("code");
        JSONObject org = "-1".equals(code) || code.isEmpty() ? (emp == null ? null : store.org(emp.optString("dptCode"))) : store.org(code);
        JSONArray data = new JSONArray();
        if (org != null) {
            String today = day(System.currentTimeMillis(), "yyyy-MM-dd");
            List<String> tree = store.orgTree(org.optString("code"));
            data.put(visitRow(org.optString("code"), org.optString("parentCode"), "0", org.optString("name"), "", tree, today));
            for (JSONObject o : store.orgs) {
                if (org.optString("code").equals(o.optString("parentCode"))) {
                    data.put(visitRow(o.optString("code"), org.optString("code"), "0", o.optString("name"), "",
                            store.orgTree(o.optString("code")), today));
                }
            }
            for (JSONObject e : store.employees) {
                if (org.optString("code").equals(e.optString("dptCode"))) {
                    data.put(visitRow(e.optString("code"), org.optString("code"), "1", e.optString("name"),
                            e.optString("phone"), null, today));
                }
            }
        }
        return Store.obj("updateTime", String.valueOf(store.tick()), "data", data);
    }

    private JSONObject visitRow(String code, String parent, String type, String name, String phone, List<String> tree,
                                String today) throws JSONException {
        int visits = 0;
        int plans = 0;
        for (JSONObject v : store.live("visit")) {
            JSONObject who = store.emp(v.optString("_emp"));
            boolean counts = tree == null ? code.equals(v.optString("_emp")) : who != null && tree.contains(who.optString("dptCode"));
            if (counts && v.optString("signTime").startsWith(today) && "1".equals(v.optString("signType"))) {
                visits++;
            }
        }
        for (JSONObject p : store.live("v40SyncVisitPlan")) {
            JSONObject who = store.emp(p.optString("_emp"));
            boolean counts = tree == null ? code.equals(p.optString("_emp")) : who != null && tree.contains(who.optString("dptCode"));
            if (counts && today.equals(p.optString("planDate"))) {
                plans += p.optString("customerCodes").split(",").length;
            }
        }
        return Store.obj("id", code, "parentsCode", parent, "type", type, "name", name, "code", code, "number", "",
                "phone", phone, "title", name, "key_0", "计划拜访", "key_1", "已拜访", "key_2", "未拜访",
                "content_0", String.valueOf(plans), "content_1", String.valueOf(visits),
                "content_2", String.valueOf(Math.max(0, plans - visits)), "contents", "计划拜访,已拜访,未拜访");
    }

    /** The latest reported location of a person, or of each person of a department. */
    private JSONObject reportLocation(JSONObject in) throws JSONException {
        String code = in.optString("code");
        List<JSONObject> people = new ArrayList<>();
        if ("1".equals(in.optString("isEmployee"))) {
            JSONObject e = store.emp(code);
            if (e != null) {
                people.add(e);
            }
        } else {
            List<String> tree = store.orgTree("-1".equals(code) || code.isEmpty()
                    ? (emp == null ? "" : emp.optString("dptCode")) : code);
            for (JSONObject e : store.employees) {
                if (tree.contains(e.optString("dptCode"))) {
                    people.add(e);
                }
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject e : people) {
            JSONObject loc = null;
            for (JSONObject l : store.live("location")) {
                if (e.optString("code").equals(l.optString("_emp"))) {
                    loc = l;
                }
            }
            data.put(Store.obj("id", e.optString("code"), "parentsCode", e.optString("dptCode"),
                    "coordinate", loc == null ? "" : loc.optString("lng") + "," + loc.optString("lat"),
                    "name", e.optString("name"), "code", e.optString("code"), "phone", e.optString("phone"),
                    "locationTime", loc == null ? "" : day(loc.optLong("_t"), "yyyy-MM-dd HH:mm:ss"),
                    "geo", loc == null ? "" : loc.optString("address"),
                    "receiveTime", loc == null ? "" : day(loc.optLong("_t"), "yyyy-MM-dd HH:mm:ss"),
                    "status", loc == null ? "2" : (System.currentTimeMillis() - loc.optLong("_t") < 3600000L ? "1" : "0")));
        }
        return Store.obj("updateTime", String.valueOf(store.tick()), "data", data);
    }

    private JSONObject reportTrajectory(JSONObject in) throws JSONException {
        // reportTrajectoryNew names the person as [{"code": ...}] and the day as time; the older type code and fromDate/toDate
        JSONArray codes = in.optJSONArray("code");
        JSONObject e = store.emp(codes == null ? in.optString("code") : codes.optJSONObject(0) == null ? "" : codes.optJSONObject(0).optString("code"));
        JSONArray data = new JSONArray();
        if (e != null) {
            String from = in.optString("fromDate", in.optString("time"));
            String to = in.optString("toDate", from);
            List<String> days = new ArrayList<>();
            for (JSONObject l : store.live("location")) {
                String d = day(l.optLong("_t"), "yyyy-MM-dd");
                if (e.optString("code").equals(l.optString("_emp")) && !days.contains(d)
                        && (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) {
                    days.add(d);
                }
            }
            for (String d : days) {
                StringBuilder line = new StringBuilder();
                JSONObject lastLoc = null;
                for (JSONObject l : store.live("location")) {
                    if (e.optString("code").equals(l.optString("_emp")) && d.equals(day(l.optLong("_t"), "yyyy-MM-dd"))) {
                        line.append(line.length() == 0 ? "" : "-").append(l.optString("lng")).append(',').append(l.optString("lat"));
                        lastLoc = l;
                    }
                }
                data.put(Store.obj("trajectory", line.toString(), "name", e.optString("name"), "code", e.optString("code"),
                        "phone", e.optString("phone"), "locationTime", day(lastLoc.optLong("_t"), "yyyy-MM-dd HH:mm:ss"),
                        "geo", lastLoc.optString("address"), "receiveTime", day(lastLoc.optLong("_t"), "yyyy-MM-dd HH:mm:ss"),
                        "trajectoryDate", d, "status", "1", "deviceId", e.optString("phone")));
            }
        }
        return Store.obj("updateTime", String.valueOf(store.tick()), "data", data);
    }
}
