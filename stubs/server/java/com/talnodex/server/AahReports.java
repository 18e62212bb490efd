package com.talnodex.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The customer visit-frequency report (visitCount*) and the farming (aah_*) charts, counted from
 * the customers, visits and work records of the user's staff (or of the asked department).
 */
final class AahReports {
    private static final String[] BUCKETS = {"zero", "one", "two", "three", "four"};

    private final Store store;
    private final JSONObject emp;
    private final JSONObject in;

    AahReports(Store store, JSONObject emp, JSONObject in) {
        this.store = store;
        this.emp = emp;
        this.in = in;
    }

    static boolean handles(String type) {
        return type.startsWith("visitCount") || type.startsWith("aah_");
    }

    /** The "data" of a type: an array, or for the work analysis an object of today/week/month. */
    Object data(String type) throws JSONException {
        if (type.equals("visitCountWeek") || type.equals("visitCountMonth")) {
            return visitPie(type.endsWith("Month") ? "month" : "week");
        }
        if (type.startsWith("visitCountList")) {
            return visitList(type.endsWith("Month") ? "month" : "week");
        }
        if (type.equals("aah_workAnalysisReport")) {
            return Store.obj("today", work("today"), "week", work("week"), "month", work("month"));
        }
        if (type.equals("aah_stock")) {
            return stock();
        }
        // Structure charts: the farmers (first six) or dealers grouped by one of their fields, shown by its dictionary text.
        String[][] groups = {
                {"aah_cusUsingStatus", "customerStatus", "text", "count"},
                {"aah_cusAnalysisSowCount", "sowAmount", "text", "count"},
                {"aah_cusAnalysisHogCount", "fatAmount", "text", "count"},
                {"aah_cusAnalysisMarket", "market", "text", "count"},
                {"aah_cusAnalysisMaterials", "materials", "text", "count"},
                {"aah_cusAnalysisFindProblem", "findProblem", "text", "count"},
                {"aah_custLevels", "levels", "custLevelsText", "count"},
                {"aah_usingStatus", "customerStatus", "usingStatusText", "count"},
                {"aah_cooperation", "isUniqueSale", "cooperationText", "count"},
                {"aah_cooperateTimeType", "cooperateTimeType", "cooperateTimeTypeText", "count"},
                {"aah_ageType", "ageType", "ageTypeText", "count"},
                {"aah_academic", "academic", "academicText", "count"},
                {"aah_disAnalysisFindProblem", "findProblem", "text", "findProblemCount"}};
        for (int i = 0; i < groups.length; i++) {
            if (groups[i][0].equals(type)) {
                return group(customers(i < 6 ? "cus" : "dis"), groups[i][1], groups[i][2], groups[i][3]);
            }
        }
        return new JSONArray();
    }

    /** Pie per level (and 全部): how many of the level's customers were visited 0, 1, 2, 3, 4+ times. */
    private JSONArray visitPie(String period) throws JSONException {
        String[] span = Reports.range(period);
        JSONArray out = new JSONArray();
        List<String> levels = new ArrayList<>();
        levels.add("");
        for (JSONObject d : store.live("dictionary")) {
            if ("cust_levels".equals(d.optString("parent_code"))) {
                levels.add(d.optString("code"));
            }
        }
        for (String level : levels) {
            int[] counts = new int[BUCKETS.length];
            int customers = 0;
            int visits = 0;
            for (JSONObject c : customers(null)) {
                if (level.isEmpty() || level.equals(c.optString("levels"))) {
                    int n = visits(c, span).size();
                    customers++;
                    visits += n;
                    counts[Math.min(n, BUCKETS.length - 1)]++;
                }
            }
            JSONArray slices = new JSONArray();
            for (int i = 0; i < BUCKETS.length; i++) {
                slices.put(Store.obj("name", BUCKETS[i], "num", counts[i]));
            }
            out.put(Store.obj("name", level.isEmpty() ? "全部" : text(level), "custNum", String.valueOf(customers),
                    "averageVisit", customers == 0 ? 0 : Math.round(visits * 10.0 / customers) / 10.0,
                    "newDate", SyncApi.day(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"), "visitdata", slices));
        }
        return out;
    }

    /** One page (20 rows) of the customers of a level (text; empty for all) with a visit count bucket. */
    private JSONArray visitList(String period) throws JSONException {
        String[] span = Reports.range(period);
        String level = in.optString("custLevel");
        int bucket = java.util.Arrays.asList(BUCKETS).indexOf(in.optString("visitNum"));
        int page = Math.max(1, in.optInt("pageNum", 1));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : customers(null)) {
            List<JSONObject> visits = visits(c, span);
            int n = Math.min(visits.size(), BUCKETS.length - 1);
            if ((level.isEmpty() || level.equals(text(c.optString("levels")))) && n == Math.max(0, bucket)) {
                long last = 0;
                for (JSONObject v : visits) {
                    last = Math.max(last, v.optLong("_t"));
                }
                // The app shows custCode as the row's name.
                rows.add(Store.obj("custCode", c.optString("name"), "custLevel", text(c.optString("levels")),
                        "visitNum", String.valueOf(visits.size()),
                        "lastVisitTime", last == 0 ? "" : SyncApi.day(last, "yyyy-MM-dd HH:mm")));
            }
        }
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * 20; i < Math.min(rows.size(), page * 20); i++) {
            out.put(rows.get(i));
        }
        return out;
    }

    /**
     * Hours of work per work type in the period, from the staff's stored records of the type's form (new_content):
     * visits (work form 拜访) from sign-in to sign-out, planned at the configured minimum visit time; check-ins
     * (签到签退) from the day's check-in to its check-out, planned at the configured working day; work-plan items from
     * the start to the end the app reported, planned at the duration their plan record gives (minutes).
     */
    private JSONArray work(String period) throws JSONException {
        String[] span = Reports.range(period);
        List<String> staff = codes(staff(in.optJSONArray("code")));
        JSONObject visit = config("visit");
        JSONObject attendance = config("attendance");
        double workDay = Math.max(0, clock(attendance.optString("gooffWork")) - clock(attendance.optString("gotoWork")));
        JSONArray out = new JSONArray();
        for (JSONObject t : store.live("workType")) {
            String form = t.optString("new_content");
            String work = t.optString("work_content");
            // per visit code, person-day or plan item: {start, end, planned hours}
            Map<String, double[]> items = new LinkedHashMap<>();
            if ("拜访".equals(work) || "签到签退".equals(work)) {
                boolean visits = "拜访".equals(work);
                for (JSONObject r : store.live(visits ? "visit" : "attendance")) {
                    long at = time(r.optString(visits ? "signTime" : "renderTime"));
                    String day = SyncApi.day(at, "yyyy-MM-dd");
                    if (!staff.contains(r.optString("_emp")) || day.compareTo(span[0]) < 0 || day.compareTo(span[1]) > 0) {
                        continue;
                    }
                    String key = visits ? r.optString("visit_code") : r.optString("_emp") + day;
                    double[] item = items.computeIfAbsent(key, k -> new double[]{0, 0,
                            visits ? visit.optDouble("visitMinTime", 0) / 60 : workDay});
                    if (visits ? "0".equals(r.optString("signType")) : "0".equals(r.optString("flag"))) {
                        item[0] = item[0] == 0 ? at : Math.min(item[0], at);
                    } else {
                        item[1] = Math.max(item[1], at);
                    }
                }
            } else {
                for (JSONObject w : store.live("workList")) {
                    String day = SyncApi.dayOf(w.optString("plan_date"));
                    JSONObject plan = null;
                    for (JSONObject r : store.live("record")) {
                        if (w.optString("code").equals(UplinkApi.field(r.optString("xml"), "v30_bd_work_plan.code"))) {
                            plan = r;
                        }
                    }
                    if (plan != null && form.equals(plan.optString("moduleId")) && staff.contains(w.optString("_emp"))
                            && day.compareTo(span[0]) >= 0 && day.compareTo(span[1]) <= 0) {
                        items.put(w.optString("code"), new double[]{time(w.optString("work_start_time")), time(w.optString("work_end_time")),
                                Store.asLong(UplinkApi.field(plan.optString("xml"), "v30_bd_work_plan.duration")) / 60.0});
                    }
                }
            }
            double plan = 0;
            double actual = 0;
            for (double[] item : items.values()) {
                plan += item[2];
                actual += item[0] > 0 && item[1] > item[0] ? (item[1] - item[0]) / 3600000.0 : 0;
            }
            out.put(Store.obj("category", t.optString("name"), "planDuration", String.format(java.util.Locale.US, "%.1f", plan),
                    "actualDuration", String.format(java.util.Locale.US, "%.1f", actual)));
        }
        return out;
    }

    /** The value of a config row of the given type ({} when there is none). */
    private JSONObject config(String type) {
        JSONObject c = store.find("config", "type", type);
        JSONObject v = c == null ? null : c.optJSONObject("value");
        return v == null ? new JSONObject() : v;
    }

    /** Hours of a clock time "HH:mm". */
    private static double clock(String hhmm) {
        String[] p = hhmm.split(":");
        return p.length == 2 ? Store.asLong(p[0]) + Store.asLong(p[1]) / 60.0 : 0;
    }

    /** Epoch millis of a time the app sent as millis or "yyyy-MM-dd HH:mm:ss" (0 when neither). */
    private static long time(String s) {
        if (s.matches("\\d{10,}")) {
            return Store.asLong(s);
        }
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s).getTime();
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /**
     * One row a day of the last dayNum days: farmers (reportType 1), dealers (2), sows (3) or hogs (4)
     * by state (stopped, in use, potential) held at the day's end, or (trendType 2) gained and lost that day.
     */
    private JSONArray stock() throws JSONException {
        int type = in.optInt("reportType", 1);
        int days = in.optInt("dayNum", 7);
        List<JSONObject> all = customers(type == 2 ? "dis" : "cus");
        JSONArray out = new JSONArray();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1 - days);
        for (int i = 0; i < days; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            String day = SyncApi.day(c.getTimeInMillis(), "yyyy-MM-dd");
            int[] held = new int[3];
            int grown = 0;
            int reduced = 0;
            for (JSONObject r : all) {
                int amount = type == 3 ? r.optInt("sowAmount") : type == 4 ? r.optInt("fatAmount") : 1;
                String at = SyncApi.day(r.optLong("_t"), "yyyy-MM-dd");
                if (r.optBoolean("_del")) {
                    reduced += at.equals(day) ? amount : 0;
                    continue;
                }
                if (at.compareTo(day) <= 0) {
                    held[state(r.optString("customerStatus"))] += amount;
                }
                grown += at.equals(day) ? amount : 0;
            }
            String label = day.substring(5);
            out.put("2".equals(in.optString("trendType")) ? Store.obj("historyDate", label, "growValue", grown, "reduceValue", reduced,
                    "netGrowthValue", grown - reduced) : Store.obj("historyDate", label, "valueStop", held[0], "valueIng", held[1],
                    "valuePotential", held[2]));
        }
        return out;
    }

    /** 0 stopped, 1 in use / cooperating, 2 potential, from the state's dictionary code. */
    private static int state(String code) {
        return code.endsWith("_ty") || code.endsWith("_tzhz") ? 0 : code.endsWith("_qz") ? 2 : 1;
    }

    /** The customers (of a type, or all; deleted ones too when asked) owned by the staff in view. */
    private List<JSONObject> customers(String type) {
        List<String> staff = codes(staff(null));
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> rows = new ArrayList<>(store.rows("customerNewV43"));
        for (JSONObject c : rows) {
            if (staff.contains(c.optString("_owner")) && (type == null || type.equals(c.optString("type")))
                    && (type != null || !c.optBoolean("_del"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The staff in view: the asked codes (people or departments), else the department asked, else the user's staff. */
    private List<JSONObject> staff(JSONArray asked) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject e : store.staffOf(emp)) {
            if (!e.optBoolean("registered") && !e.optBoolean("demo")) {
                mine.add(e);
            }
        }
        List<String> depts = new ArrayList<>();
        List<String> people = new ArrayList<>();
        if (asked != null) {
            for (int i = 0; i < asked.length(); i++) {
                JSONObject o = asked.optJSONObject(i);
                String code = o == null ? asked.optString(i) : o.optString("code");
                people.add(code);
                depts.addAll(store.orgTree(code));
            }
        } else if (!in.optString("deptCode").isEmpty()) {
            depts.addAll(store.orgTree(in.optString("deptCode")));
        }
        if (people.isEmpty() && depts.isEmpty()) {
            return mine;
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : mine) {
            if (people.contains(e.optString("code")) || depts.contains(e.optString("dptCode"))) {
                out.add(e);
            }
        }
        return out;
    }

    private static List<String> codes(List<JSONObject> staff) {
        List<String> out = new ArrayList<>();
        for (JSONObject e : staff) {
            out.add(e.optString("code"));
        }
        return out;
    }

    /** The customer's distinct visits in the span. */
    private List<JSONObject> visits(JSONObject customer, String[] span) {
        List<JSONObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JSONObject v : store.live("visit")) {
            String day = SyncApi.day(v.optLong("_t"), "yyyy-MM-dd");
            String code = v.optString("visit_code", v.optString("id"));
            if (customer.optString("code").equals(v.optString("code")) && day.compareTo(span[0]) >= 0
                    && day.compareTo(span[1]) <= 0 && !seen.contains(code)) {
                seen.add(code);
                out.add(v);
            }
        }
        return out;
    }

    /** Counts of the customers by a field's value, named by its dictionary text (herd sizes by band). */
    private JSONArray group(List<JSONObject> customers, String field, String textKey, String countKey) throws JSONException {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JSONObject c : customers) {
            String v = c.optString(field);
            if (v.isEmpty() || c.optBoolean("_del")) {
                continue;
            }
            String name = field.endsWith("Amount") ? band(c.optInt(field)) : text(v);
            counts.put(name, counts.getOrDefault(name, 0) + 1);
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            out.put(Store.obj(textKey, e.getKey(), countKey, e.getValue()));
        }
        return out;
    }

    private static String band(int n) {
        return n < 50 ? "50头以下" : n < 200 ? "50-199头" : n < 500 ? "200-499头" : "500头及以上";
    }

    /** The dictionary text of a code, or the code itself. */
    private String text(String code) {
        JSONObject d = store.find("dictionary", "code", code);
        return d == null ? code : d.optString("text");
    }
}
