package com.talnodex.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The report figures the app's report screens and home cards ask for, counted from the stored
 * visits, check-ins, location points, tasks, daily reports and applications of the user's staff.
 */
final class Reports {
    private final Store store;
    private final JSONObject emp;
    /** The period a request asked for (dateType, historyMonth, queryDay), where it overrides the type's own. */
    private String[] span;
    private JSONObject in = new JSONObject();

    Reports(Store store, JSONObject emp) {
        this.store = store;
        this.emp = emp;
    }

    static boolean handles(String type) {
        return type.startsWith("visitRank") || type.equals("visitAverageV40") || type.startsWith("visitMonth")
                || type.startsWith("visitWeek") || type.startsWith("visitYesterday") || type.equals("locationToday")
                || type.equals("locationWeek") || type.equals("locationMonth") || type.equals("greyPointRate") || type.equals("visitRate")
                || type.equals("v40ReportLocation") || type.startsWith("workExecute") || type.equals("v40CustRptService")
                || type.equals("V40CustRptMonthIncrseaseService") || type.equals("v43CustomerAddRankReport")
                || type.equals("v40CustRptHisService") || type.equals("V40CustRptHisDetailService")
                || type.equals("v43CustomerVisitReport") || type.equals("locationLastMonth") || type.startsWith("grayTrend")
                || type.equals("visitBeforeMonth") || type.equals("visitHistoryMonth") || AahReports.handles(type);
    }

    /** The data of a report type for the request: visit-frequency and farming types by AahReports. */
    Object rows(String type, JSONObject in) throws JSONException {
        this.in = in;
        // a past month (historyMonth) or day (queryDay) the request names is the period asked for
        if (in.optString("historyMonth").matches("\\d{4}-?\\d{2}")) {
            span = monthRange(in.optString("historyMonth"));
        } else if (!in.optString("queryDay").isEmpty()) {
            String day = SyncApi.dayOf(in.optString("queryDay"));
            span = new String[]{day, day};
        }
        if (type.equals("visitCountPie")) {
            return visitShares(span != null ? span : period(in.optString("dateType")));
        }
        return AahReports.handles(type) ? new AahReports(store, emp, in).data(type) : rows(type, in.optString("dateType"));
    }

    /** {first day, last day} of the customer-visit analysis periods (yesterday, week, month, lastMonth). */
    private static String[] period(String dateType) {
        if ("lastMonth".equals(dateType)) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -1);
            return monthRange(SyncApi.day(c.getTimeInMillis(), "yyyy-MM"));
        }
        return range("yesterday".equals(dateType) ? "yesterday" : "week".equals(dateType) ? "week" : "month");
    }

    /** Customer-visit analysis: the share of the staff's customers visited, visits per person, visits a day. */
    private JSONArray customerVisitReport(String dateType) throws JSONException {
        String[] span = this.span != null ? this.span : period(dateType);
        List<JSONObject> staff = staff();
        int customers = 0;
        List<String> visited = new ArrayList<>();
        int visitCount = 0;
        for (JSONObject c : store.live("customerNewV43")) {
            if (mine(c, staff)) {
                customers++;
            }
        }
        for (JSONObject e : staff) {
            visitCount += visits(e, span);
            for (JSONObject v : store.live("visit")) {
                JSONObject c = store.find("customerNewV43", "code", v.optString("code"));
                if (e.optString("code").equals(v.optString("_emp")) && in(v.optLong("_t"), span) && c != null && mine(c, staff)
                        && !visited.contains(c.optString("code"))) {
                    visited.add(c.optString("code"));
                }
            }
        }
        JSONArray trend = new JSONArray();
        for (String day : days(span)) {
            int n = 0;
            for (JSONObject e : staff) {
                n += visits(e, new String[]{day, day});
            }
            trend.put(Store.obj("label", day.substring(8), "value", String.valueOf(n)));
        }
        JSONObject main = Store.obj("visitSum", String.valueOf(customers == 0 ? 0 : visited.size() * 100 / customers),
                "visitPerPerson", staff.isEmpty() ? "0" : String.format(java.util.Locale.US, "%.1f", visitCount * 1f / staff.size()));
        return new JSONArray().put(Store.obj("mainSummary", main, "trendPoints", trend));
    }

    /** The visit ranking's pie: each person's share of the staff's visits in the period. */
    private JSONArray visitShares(String[] span) throws JSONException {
        List<JSONObject> staff = staff();
        int all = 0;
        for (JSONObject e : staff) {
            all += visits(e, span);
        }
        JSONArray out = new JSONArray();
        for (JSONObject e : staff) {
            int n = visits(e, span);
            out.put(Store.obj("name", e.optString("name"), "count", String.valueOf(n),
                    "percent", String.valueOf(all == 0 ? 0 : Math.round(n * 100f / all))));
        }
        return out;
    }

    /** The rows of a report type; the customer-level history services take their period from dateType. */
    JSONArray rows(String type, String dateType) throws JSONException {
        if (type.equals("v43CustomerVisitReport")) {
            return customerVisitReport(dateType);
        }
        if ((type.equals("visitRank") || type.equals("v43CustomerAddRankReport")) && !dateType.isEmpty() && span == null) {
            span = period(dateType);
        }
        if (!type.equals("v40CustRptHisService") && !type.equals("V40CustRptHisDetailService")) {
            return rows(type);
        }
        String[] span = "yesterday".equals(dateType) ? range("yesterday") : "IW".equals(dateType) ? range("week")
                : "MM".equals(dateType) ? range("month") : dateType.matches("\\d{4}-?\\d{2}") ? monthRange(dateType) : range("today");
        List<JSONObject> staff = staff();
        JSONArray out = new JSONArray();
        for (JSONObject lv : store.live("dictionary")) {
            if (!"cust_levels".equals(lv.optString("parent_code"))) {
                continue;
            }
            String level = lv.optString("code");
            if (type.equals("v40CustRptHisService")) {
                // One row a day: that day's new customers of the level; the total sits on the last day.
                List<String> days = days(span);
                for (String day : days) {
                    int total = 0;
                    int added = 0;
                    for (JSONObject c : store.live("customerNewV43")) {
                        if (level.equals(c.optString("levels")) && mine(c, staff)) {
                            total++;
                            if (c.optBoolean("_new") && in(c.optLong("_t"), new String[]{day, day})) {
                                added++;
                            }
                        }
                    }
                    out.put(Store.obj("COUNT_DATE", day, "C_LEVEL", level, "INCREASE_NUM", added,
                            "ALL_NUM", day.equals(days.get(days.size() - 1)) ? total : 0,
                            "ORG_CODE", emp == null ? "" : emp.optString("dptCode"), "level", level));
                }
            } else {
                // One row a person: the level's customers they own and those added in the period.
                for (JSONObject e : staff) {
                    int total = 0;
                    int added = 0;
                    for (JSONObject c : store.live("customerNewV43")) {
                        if (level.equals(c.optString("levels")) && e.optString("code").equals(c.optString("_owner"))) {
                            total++;
                            if (c.optBoolean("_new") && in(c.optLong("_t"), span)) {
                                added++;
                            }
                        }
                    }
                    out.put(Store.obj("ORG_CODE", e.optString("dptCode"), "D_CODE", e.optString("code"), "IS_EMPL", 1,
                            "level", level, "ALL_NUM", total, "INCREASE_NUM", added, "isLastDate", "1"));
                }
            }
        }
        return out;
    }

    /** {first day, last day} of a month given as "yyyy-MM" or "yyyyMM". */
    private static String[] monthRange(String month) {
        String m = month.replace("-", "");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(m.substring(0, 4)), Integer.parseInt(m.substring(4, 6)) - 1, 1);
        String first = SyncApi.day(c.getTimeInMillis(), "yyyy-MM-dd");
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.DAY_OF_MONTH, -1);
        return new String[]{first, SyncApi.day(c.getTimeInMillis(), "yyyy-MM-dd")};
    }

    /** The rows of a report type for the current period. */
    JSONArray rows(String type) throws JSONException {
        String period = type.contains("Week") ? "week" : type.contains("Month") && !type.equals("visitAverageV40") ? "month"
                : type.contains("Yesterday") ? "yesterday" : type.equals("visitRank") || type.equals("visitAverageV40") ? "month" : "today";
        String[] range = span != null ? span : type.contains("LastMonth") ? period("lastMonth") : range(period);
        List<JSONObject> staff = staff();
        JSONArray out = new JSONArray();
        if (type.startsWith("v40CustRpt") || type.startsWith("V40CustRpt")) {
            String[] span = type.startsWith("V40") ? range("month") : range("today");
            for (JSONObject lv : store.live("dictionary")) {
                if (!"cust_levels".equals(lv.optString("parent_code"))) {
                    continue;
                }
                int all = 0;
                int added = 0;
                for (JSONObject c : store.live("customerNewV43")) {
                    if (lv.optString("code").equals(c.optString("levels")) && mine(c, staff)) {
                        all++;
                        if (c.optBoolean("_new") && in(c.optLong("_t"), span)) {
                            added++;
                        }
                    }
                }
                out.put(Store.obj("ALL_NUM", all, "COUNT_DATE", type.startsWith("V40") ? span[1].substring(0, 7) : span[1],
                        "C_LEVEL", lv.optString("code"), "INCREASE_NUM", added, "ORG_CODE", emp == null ? "" : emp.optString("dptCode"),
                        "level", lv.optString("code")));
            }
        } else if (type.equals("v43CustomerAddRankReport")) {
            String[] span = this.span != null ? this.span : range("month");
            List<JSONObject> sorted = new ArrayList<>(staff);
            sorted.sort((a, b) -> added(b, span) - added(a, span));
            JSONArray detail = new JSONArray();
            int sum = 0;
            int rank = 0;
            for (JSONObject e : sorted) {
                int n = added(e, span);
                sum += n;
                rank++;
                detail.put(Store.obj("order", String.valueOf(rank), "code", e.optString("code"), "type", "1", "name", e.optString("name"),
                        "rankNum", String.valueOf(rank), "entCode", store.ent.optString("entCode"), "employeeCount", "1",
                        "addNum", String.valueOf(n)));
            }
            out.put(Store.obj("addCustomerSum", String.valueOf(sum), "detail", detail, "sumDetail", detail));
        } else if (type.startsWith("visitRank")) {
            List<JSONObject> sorted = new ArrayList<>(staff);
            sorted.sort((a, b) -> visits(b, range) - visits(a, range));
            int rank = 0;
            for (JSONObject e : sorted) {
                int n = visits(e, range);
                out.put(Store.obj("name", e.optString("name"), "type", "1", "value", String.valueOf(n), "count", String.valueOf(n),
                        "rank", String.valueOf(++rank)));
            }
        } else if (type.equals("visitAverageV40")) {
            for (String day : days(range)) {
                int n = 0;
                for (JSONObject e : staff) {
                    n += visits(e, new String[]{day, day});
                }
                out.put(Store.obj("id", day, "date", day, "allVisit", String.valueOf(n), "emplCount", String.valueOf(staff.size())));
            }
        } else if (type.startsWith("visit")) {
            for (JSONObject e : staff) {
                int workDays = 0;
                for (String day : days(range)) {
                    if (activity(e, new String[]{day, day}) > 0) {
                        workDays++;
                    }
                }
                int[] plan = plans(e, range);
                out.put(Store.obj("code", e.optString("code"), "allVisit", String.valueOf(visits(e, range)),
                        "allWorkDay", String.valueOf(workDays), "allPlanVisit", String.valueOf(plan[0]),
                        "planFinishVisit", String.valueOf(plan[1])));
            }
        } else if (type.startsWith("location")) {
            // Each person's rates in percent over the period's days: blue the days with a location point, gray those without.
            for (JSONObject e : staff) {
                int days = days(range).size();
                int gray = days == 0 ? 0 : grayDays(e, range) * 100 / days;
                out.put(Store.obj("code", e.optString("code"), "type", "1", "bluePoint", String.valueOf(days == 0 ? 0 : 100 - gray),
                        "redPoint", "0", "grayPoint", String.valueOf(gray)));
            }
        } else if (type.startsWith("grayTrend")) {
            // Each department at or below the user's: its staff's share of gray person-days, day by day.
            for (String dept : store.orgTree(emp == null ? "" : emp.optString("dptCode"))) {
                List<String> tree = store.orgTree(dept);
                List<JSONObject> people = new ArrayList<>();
                for (JSONObject e : staff) {
                    if (tree.contains(e.optString("dptCode"))) {
                        people.add(e);
                    }
                }
                JSONArray daily = new JSONArray();
                for (String day : days(range)) {
                    int gray = 0;
                    for (JSONObject e : people) {
                        gray += grayDays(e, new String[]{day, day});
                    }
                    daily.put(Store.obj("day", day, "grayPercent", String.valueOf(people.isEmpty() ? 0 : gray * 100 / people.size())));
                }
                JSONObject org = store.org(dept);
                out.put(Store.obj("deptCode", dept, "deptName", org == null ? "" : org.optString("name"), "data", daily));
            }
        } else if (type.startsWith("workExecuteLocationTrack")) {
            // One person's location points of the day, in order, each with the place reported.
            JSONArray points = new JSONArray();
            String who = in.optString("employeeCode");
            for (JSONObject l : store.live("location")) {
                if (who.equals(l.optString("_emp")) && in(l.optLong("_t"), range)) {
                    points.put(Store.obj("employeeCode", who, "customerCode", "", "longitude", l.optString("lng"),
                            "latitude", l.optString("lat"), "locationTime", SyncApi.day(l.optLong("_t"), "yyyy-MM-dd HH:mm:ss"),
                            "workName", l.optString("address")));
                }
            }
            out.put(Store.obj("workLocation", new JSONArray().put(Store.obj("employeeCode", who, "data", points))));
        } else if (type.equals("greyPointRate") || type.equals("visitRate")) {
            // The enterprise's share of gray person-days (or its visits a person) per period; it is the only
            // enterprise served, so it is also the industry's figure and ranks first of one.
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject e : store.employees) {
                if (!e.optBoolean("registered") && !e.optBoolean("demo")) {
                    all.add(e);
                }
            }
            String[][] periods = {{"day", type.equals("visitRate") ? "yesterday" : "today"}, {"week", "week"}, {"month", "month"}};
            for (String[] p : periods) {
                String[] span = range(p[1]);
                int gray = 0;
                int visits = 0;
                for (JSONObject e : all) {
                    gray += grayDays(e, span);
                    visits += visits(e, span);
                }
                int personDays = all.size() * days(span).size();
                String rate = type.equals("visitRate")
                        ? String.format(java.util.Locale.US, "%.1f", all.isEmpty() ? 0f : visits * 1f / all.size())
                        : String.valueOf(personDays == 0 ? 0 : gray * 100 / personDays);
                out.put(Store.obj("timeType", p[0], "enterpriseAvgRate", rate, "industryAvgRate", rate, "entTotal", "1", "entRank", "1"));
            }
        } else if (type.equals("v40ReportLocation")) {
            for (JSONObject e : staff) {
                JSONObject loc = null;
                for (JSONObject l : store.live("location")) {
                    if (e.optString("code").equals(l.optString("_emp"))) {
                        loc = l;
                    }
                }
                String at = loc == null ? "" : SyncApi.day(loc.optLong("_t"), "yyyy-MM-dd HH:mm:ss");
                // The app keeps these rows under an integer id (the table is replaced on each sync).
                out.put(Store.obj("id", out.length() + 1, "parentsCode", e.optString("dptCode"), "code", e.optString("code"),
                        "name", e.optString("name"), "phone", e.optString("phone"),
                        "coordinate", loc == null ? "" : loc.optString("lng") + "," + loc.optString("lat"),
                        "locationTime", at, "receiveTime", at, "geo", loc == null ? "" : loc.optString("address"),
                        "status", loc == null ? "2" : System.currentTimeMillis() - loc.optLong("_t") < 3600000L ? "1" : "0"));
            }
        } else {
            JSONArray vacation = new JSONArray();
            JSONArray idle = new JSONArray();
            JSONArray working = new JSONArray();
            JSONArray distribution = new JSONArray();
            for (JSONObject e : staff) {
                JSONObject stat = work(e, range);
                int state;
                if (onLeave(e, range[1])) {
                    vacation.put(stat);
                    state = 3;
                } else if (stat.getInt("sum") == 0) {
                    idle.put(stat);
                    state = 2;
                } else {
                    working.put(stat);
                    state = 1;
                }
                // Where each person was last seen in the period, with their state (1 working, 2 idle, 3 on leave).
                JSONObject loc = null;
                for (JSONObject l : store.live("location")) {
                    if (e.optString("code").equals(l.optString("_emp")) && in(l.optLong("_t"), range)) {
                        loc = l;
                    }
                }
                if (loc != null) {
                    distribution.put(Store.obj("employeeCode", e.optString("code"), "type", String.valueOf(state),
                            "locationTime", String.valueOf(loc.optLong("_t")), "longitude", loc.optString("lng"),
                            "latitude", loc.optString("lat")));
                }
            }
            out.put(Store.obj("vacationEmployees", vacation.toString(), "idleEmployees", idle.toString(),
                    "workExecuteData", working, "workExecuteDistribution", distribution));
        }
        return out;
    }

    private static boolean mine(JSONObject customer, List<JSONObject> staff) {
        for (JSONObject e : staff) {
            if (e.optString("code").equals(customer.optString("_owner"))) {
                return true;
            }
        }
        return false;
    }

    private int added(JSONObject e, String[] span) {
        int n = 0;
        for (JSONObject c : store.live("customerNewV43")) {
            if (c.optBoolean("_new") && e.optString("code").equals(c.optString("_owner")) && in(c.optLong("_t"), span)) {
                n++;
            }
        }
        return n;
    }

    private List<JSONObject> staff() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : store.staffOf(emp)) {
            if (!e.optBoolean("registered") && !e.optBoolean("demo")) {
                out.add(e);
            }
        }
        return out;
    }

    /** {first day, last day} of a period, as "yyyy-MM-dd". */
    static String[] range(String period) {
        Calendar c = Calendar.getInstance();
        String today = SyncApi.day(c.getTimeInMillis(), "yyyy-MM-dd");
        if ("yesterday".equals(period)) {
            c.add(Calendar.DAY_OF_MONTH, -1);
            String y = SyncApi.day(c.getTimeInMillis(), "yyyy-MM-dd");
            return new String[]{y, y};
        }
        if ("week".equals(period)) {
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else if ("month".equals(period)) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        return new String[]{SyncApi.day(c.getTimeInMillis(), "yyyy-MM-dd"), today};
    }

    private static List<String> days(String[] range) {
        List<String> out = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(range[0]));
        } catch (java.text.ParseException e) {
            return out;
        }
        for (int i = 0; i < 62; i++) {
            String d = SyncApi.day(c.getTimeInMillis(), "yyyy-MM-dd");
            if (d.compareTo(range[1]) > 0) {
                break;
            }
            out.add(d);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return out;
    }

    private static boolean in(long t, String[] range) {
        String d = SyncApi.day(t, "yyyy-MM-dd");
        return d.compareTo(range[0]) >= 0 && d.compareTo(range[1]) <= 0;
    }

    private int grayDays(JSONObject e, String[] range) {
        int n = 0;
        for (String day : days(range)) {
            n += count("location", e, new String[]{day, day}) == 0 ? 1 : 0;
        }
        return n;
    }

    private int count(String table, JSONObject e, String[] range) {
        int n = 0;
        for (JSONObject r : store.live(table)) {
            if (e.optString("code").equals(r.optString("_emp")) && in(r.optLong("_t"), range)) {
                n++;
            }
        }
        return n;
    }

    /** Visits: distinct visit codes of the person's visit uploads in the range. */
    private int visits(JSONObject e, String[] range) {
        List<String> codes = new ArrayList<>();
        for (JSONObject v : store.live("visit")) {
            String code = v.optString("visit_code", v.optString("id"));
            if (e.optString("code").equals(v.optString("_emp")) && in(v.optLong("_t"), range) && !codes.contains(code)) {
                codes.add(code);
            }
        }
        return codes.size();
    }

    /** {planned customer visits, those visited on their plan day} of the person's visit plans in the range. */
    private int[] plans(JSONObject e, String[] range) {
        int[] out = new int[2];
        for (JSONObject p : store.live("v40SyncVisitPlan")) {
            String day = SyncApi.dayOf(p.optString("planDate"));
            if (!e.optString("code").equals(p.optString("_emp")) || day.compareTo(range[0]) < 0 || day.compareTo(range[1]) > 0) {
                continue;
            }
            for (String cus : p.optString("customerCodes").split(",")) {
                if (cus.trim().isEmpty()) {
                    continue;
                }
                out[0]++;
                for (JSONObject v : store.live("visit")) {
                    if (e.optString("code").equals(v.optString("_emp")) && cus.trim().equals(v.optString("code"))
                            && in(v.optLong("_t"), new String[]{day, day})) {
                        out[1]++;
                        break;
                    }
                }
            }
        }
        return out;
    }

    private int activity(JSONObject e, String[] range) {
        return visits(e, range) + count("attendance", e, range) + count("taskStep", e, range) + count("daily", e, range)
                + count("record", e, range);
    }

    private JSONObject work(JSONObject e, String[] range) throws JSONException {
        JSONArray items = new JSONArray();
        int[] counts = {visits(e, range), count("attendance", e, range), count("taskStep", e, range), count("daily", e, range),
                count("record", e, range)};
        String[] names = {"拜访", "考勤", "任务", "日报", "表单"};
        int sum = 0;
        for (int i = 0; i < counts.length; i++) {
            items.put(Store.obj("workName", names[i], "count", counts[i]));
            sum += counts[i];
        }
        List<String> days = days(range);
        int worked = 0;
        for (String d : days) {
            if (activity(e, new String[]{d, d}) > 0) {
                worked++;
            }
        }
        return Store.obj("name", e.optString("name"), "employeeCode", e.optString("code"), "icon", e.optString("headerUrl"),
                "data", items, "workExecuteRate", days.isEmpty() ? "0" : String.valueOf(worked * 100 / days.size()),
                "actualWorkDays", worked, "shouldWorkDays", days.size(), "sum", sum);
    }

    /** An approved application of the person whose time covers the day. */
    private boolean onLeave(JSONObject e, String day) {
        for (JSONObject a : store.live("syncApprovalInfo")) {
            if (e.optString("code").equals(a.optString("employee_code")) && "1".equals(a.optString("flow_state"))
                    && SyncApi.dayOf(a.optString("start_time")).compareTo(day) <= 0
                    && SyncApi.dayOf(a.optString("end_time")).compareTo(day) >= 0) {
                return true;
            }
        }
        return false;
    }
}
