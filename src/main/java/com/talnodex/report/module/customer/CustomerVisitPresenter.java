/*
 * Drives a customer-visit report screen. It pages a customer list filtered by period, level and
 * visit count, and builds pie-chart data of visit counts per customer level, reporting every
 * result to the UI only as integer-coded Handler messages. List pages come from the server through
 * VisitPageCallback, which passes the body to saveServerPage to store in ixnofen_custom_visit_tb.
 * When offline or after a failure they come from that table through sendCachedPage instead. Pie
 * data comes from PieDataCallback or, offline, from PieDataLoader on a worker thread; both refill
 * pieDataByLevel and then call buildPieSeries. The shared ReportSift filter must have its time,
 * level and visit-count fields set before a page or pie is requested.
 */
package com.talnodex.report.module.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.dao.DictInfo;
import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.dao.Customer;
import com.talnodex.report.model.CustomerLevel;
import com.talnodex.report.module.ReportSift;
import com.talnodex.util.PreferenceHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class CustomerVisitPresenter {
    /**
     * Receives every result and status code; the HTTP callbacks and the pie loader thread post to
     * it, so messages arrive on the thread that owns its looper.
     */
    Handler handler;
    private ReportSift filter;
    /**
     * One-based page number sent to the server. setVisitCountFromSerie resets it to 1,
     * loadNextPage advances it, and saveServerPage clears cached rows only when it is 1.
     */
    private int pageNum = 0;
    private String employeeCode;
    /**
     * Zero-based page index for offline reads. sendCachedPage uses it for the row offset and
     * advances it itself after each read, independently of pageNum.
     */
    private int queryPage = 0;
    com.talnodex.util.db.DbOperator db = null;
    /**
     * Pie data keyed by customer level name, replaced as a whole by each pie load; levels whose
     * customer count is 0 are never put in it.
     */
    HashMap<String, PieData> pieDataByLevel = new HashMap();

    /**
     * Base slice colours as HSV triples (hue in degrees, saturation and value from 0 to 1), used
     * by buildColors in the order listed there.
     */
    private static final float[] orangeHsv = new float[]{10.0F, 0.7F, 0.99F};
    private static final float[] magentaHsv = new float[]{235.0F, 0.44F, 0.8F};
    private static final float[] blueHsv = new float[]{196.0F, 0.7F, 1.0F};
    private static final float[] yellowHsv = new float[]{47.0F, 1.0F, 0.97F};
    private static final float[] cyanHsv = new float[]{204.0F, 0.76F, 0.86F};
    private static final float[] greenHsv = new float[]{100.0F, 0.6F, 0.78F};
    /**
     * Last HTTP request sent for either the list or the pie, kept so cancelRequest can stop it;
     * each new request overwrites it.
     */
    private com.talnodex.http.RequestHandle pendingRequest;

    /**
     * Resolves the employee code at construction and copies it into the filter, so requests built
     * from the filter carry it; the copy is skipped when filter is null.
     */
    public CustomerVisitPresenter(Handler handler, ReportSift filter) {
        this.handler = handler;
        this.filter = filter;
        this.db = com.talnodex.util.db.DbOperator.getInstance(SOSApplication.getInstance());
        this.loadEmployeeCode();
        if (filter != null) {
            filter.code = this.employeeCode;
        }

    }

    /**
     * Fills the filter's level list from the dictionary loader only when it is null or empty, so
     * repeated pie loads keep the first list; each entry carries only the level text.
     */
    final void loadCustomerLevels() {
        if (this.filter.customerlevels == null || this.filter.customerlevels.size() == 0) {
            this.filter.customerlevels = new ArrayList();
            com.talnodex.customer.dict.CustomerDictLoader customerDictor = new com.talnodex.customer.dict.CustomerDictLoader(SOSApplication.getInstance());
            List<DictInfo> levels = customerDictor.getCustomerLevels();
            Iterator levelIterator = levels.iterator();

            while (levelIterator.hasNext()) {
                DictInfo s = (DictInfo) levelIterator.next();
                CustomerLevel customerLevel = new CustomerLevel();
                customerLevel.setLevel(s.getText());
                this.filter.customerlevels.add(customerLevel);
            }
        }

    }

    public ReportSift getFilter() {
        return this.filter;
    }

    /**
     * Prefers the stored employee code. When that is empty it looks up the organization code for
     * the current account, which stays empty if no row matches.
     */
    private void loadEmployeeCode() {
        this.employeeCode = com.talnodex.util.PreferenceHelper.getEmpCode();
        if ("".equals(this.employeeCode)) {
            this.employeeCode = this.queryOrgCode(PreferenceHelper.getCurrentAccountFromContext(SOSApplication.getInstance()));
        }

    }

    /**
     * Reads the code column of the first organization row whose deviceId matches, and returns the
     * empty string when the cursor is null or has no rows.
     */
    private String queryOrgCode(String deviceId) {
        String code = "";
        Cursor result = this.db.query("v30_md_organization", null, "deviceId=?", new String[]{deviceId}, null, null, null);
        if (result != null && result.getCount() > 0 && result.moveToFirst()) {
            code = result.getString(result.getColumnIndex("code"));
            result.close();
        }

        return code;
    }

    /**
     * Turns a tapped pie slice into the visit-count filter and restarts paging at the first page.
     * The digits are tested in order 0 to 4, so a slice name built by the pie callbacks that
     * contains 3 sets three. A name with no digit leaves the filter unchanged, and a null serie
     * only restarts paging.
     */
    public void setVisitCountFromSerie(PieSerie serie) {
        if (serie != null) {
            String visitCount = serie.getName();
            if (visitCount.contains("0")) {
                this.filter.customerVisitConut = "zero";
            } else if (visitCount.contains("1")) {
                this.filter.customerVisitConut = "one";
            } else if (visitCount.contains("2")) {
                this.filter.customerVisitConut = "two";
            } else if (visitCount.contains("3")) {
                this.filter.customerVisitConut = "three";
            } else if (visitCount.contains("4")) {
                this.filter.customerVisitConut = "four";
            }
        }

        this.pageNum = 1;
        this.queryPage = 0;
        this.fetchCustomerPage();
    }

    public void loadNextPage() {
        // Only pageNum is advanced here; queryPage for offline reads is advanced inside
        // sendCachedPage.
        ++this.pageNum;
        this.fetchCustomerPage();
    }

    /**
     * When online, posts one downlink request whose JSON mirrors the filter, with the all-levels
     * label sent as an empty custLevel. When offline, it reads the next cached page and reports it
     * with message 330.
     */
    public void fetchCustomerPage() {
        if (com.talnodex.util.TimeUtils.isNetworkAvailable(SOSApplication.getInstance())) {
            com.talnodex.util.json.JsonObject2 jsonReq = new com.talnodex.util.json.JsonObject2();

            try {
                jsonReq.put("type", this.getCustType());
                jsonReq.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(SOSApplication.getInstance()));
                jsonReq.put("lastUpdateTime", "");
                jsonReq.put("custLevel", "全部".equals(this.filter.customerlevel) ? "" : this.filter.customerlevel);
                jsonReq.put("visitNum", this.filter.customerVisitConut);
                jsonReq.put("pageNum", "" + this.pageNum);
                com.talnodex.http.HttpClient httpClient = com.talnodex.application.SOSApplication.getAppManager();
                com.talnodex.http.RequestParams requestParams = new com.talnodex.http.RequestParams();
                requestParams.put("downlinkReqStr", jsonReq.toString());
                // VisitPageCallback either caches and reports the response, or falls back to
                // sendCachedPage.
                this.pendingRequest = httpClient.sendRequest(SOSApplication.getInstance(), com.talnodex.config.ApiUrls.getDownlinkUrl(), requestParams, new VisitPageCallback(this));
            } catch (com.talnodex.util.json.JsonException e) {
                e.printStackTrace();
            }
        } else {
            this.sendCachedPage(330);
        }

    }

    /**
     * Reads up to 20 cached rows for the current period, visit count and level and posts them as a
     * list of Customer with message successMsg: 330 offline, or 220 after a failed or unparsable
     * response. Visit count four matches four or more visits, and a null or unknown visit-count
     * filter is read as zero.
     */
    void sendCachedPage(int successMsg) {
        String visitCount = "0";
        if (this.filter.customerVisitConut != null) {
            if (this.filter.customerVisitConut.equals("zero")) {
                visitCount = "0";
            } else if (this.filter.customerVisitConut.equals("one")) {
                visitCount = "1";
            } else if (this.filter.customerVisitConut.equals("two")) {
                visitCount = "2";
            } else if (this.filter.customerVisitConut.equals("three")) {
                visitCount = "3";
            } else if (this.filter.customerVisitConut.equals("four")) {
                visitCount = "4";
            }
        }

        Cursor cursor = null;
        String sql = null;
        int finalVisit;
        // quotes doubled so a level name can't break out of the SQL literal
        String level = this.filter.customerlevel.replace("'", "''");
        // An empty level or the all-levels choice means all levels, so no custLevel condition is added.
        if (this.filter.customerlevel.equals("") || "全部".equals(this.filter.customerlevel)) {
            if (visitCount.equals("4")) {
                finalVisit = Integer.parseInt(visitCount);
                // The offset is queryPage times 20, so the third offline read (queryPage 2) skips
                // 40 rows.
                sql = "select * from ixnofen_custom_visit_tb where custType=\'" + this.getCustType() + "\' and visitNum>=" + finalVisit + " order by id limit 20 offset " + this.queryPage * 20;
                cursor = this.db.rawQuery(sql);
            } else {
                finalVisit = Integer.parseInt(visitCount);
                sql = "select * from ixnofen_custom_visit_tb where custType=\'" + this.getCustType() + "\' and visitNum=" + finalVisit + " order by id limit 20 offset " + this.queryPage * 20;
                cursor = this.db.rawQuery(sql);
            }
        } else if (visitCount.equals("4")) {
            finalVisit = Integer.parseInt(visitCount);
            sql = "select * from ixnofen_custom_visit_tb where custType=\'" + this.getCustType() + "\' and visitNum>=" + finalVisit + " and custLevel=\'" + level + "\' order by id limit 20 offset " + this.queryPage * 20;
            cursor = this.db.rawQuery(sql);
        } else {
            finalVisit = Integer.parseInt(visitCount);
            sql = "select * from ixnofen_custom_visit_tb where custType=\'" + this.getCustType() + "\' and visitNum=" + finalVisit + " and custLevel=\'" + level + "\' order by id limit 20 offset " + this.queryPage * 20;
            cursor = this.db.rawQuery(sql);
        }

        // Advanced before the short-page check, so queryPage is 1 after the first read and 550 is
        // only sent for later reads.
        ++this.queryPage;
        ArrayList custs = new ArrayList();
        // Fewer than 20 rows marks the last page. 440 is always sent then, plus 550 when this is
        // not the first read, and both go out before the data message.
        if (cursor.getCount() < 20) {
            if (this.queryPage > 1) {
                this.handler.sendEmptyMessage(550);
            }

            this.handler.sendEmptyMessage(440);
        }

        cursor.moveToFirst();

        Customer customer;
        while (!cursor.isAfterLast()) {
            customer = new Customer();
            customer.setName(cursor.getString(cursor.getColumnIndex("custCode")));
            customer.setLevel(cursor.getString(cursor.getColumnIndex("custLevel")));
            String visit = cursor.getString(cursor.getColumnIndex("visitNum"));
            // visitNum is only set when the stored text is all digits; otherwise the Customer
            // keeps its default.
            if (this.isDigits(visit)) {
                customer.setVisitNum(Integer.parseInt(visit));
            }

            customer.setLastVisitDate(cursor.getString(cursor.getColumnIndex("lastVisitTime")));
            custs.add(customer);
            cursor.moveToNext();
        }

        if (cursor != null) {
            cursor.close();
        }

        Message msg = this.handler.obtainMessage();
        msg.what = successMsg;
        msg.obj = custs;
        this.handler.sendMessage(msg);
    }

    /**
     * The month period selects the monthly list type, and any other value, null included, selects
     * the weekly one. The same value is sent to the server and stored as custType in cached rows.
     */
    private String getCustType() {
        return "本月".equals(this.filter.time) ? "visitCountListMonth" : "visitCountListWeek";
    }

    /**
     * Parses a server page, stores it in the local table and posts it as a list of Customer with
     * message 110. A body that fails to parse falls back to the cached page with message 220.
     */
    final void saveServerPage(String content) {
        SimpleDateFormat sft = new SimpleDateFormat("MM-dd HH:mm");
        byte pageSize = 20;

        try {
            com.talnodex.util.json.JsonObject2 json = new com.talnodex.util.json.JsonObject2(content);
            String lastUpdateTime = json.getString("lastUpdateTime");
            // When non-empty, lastUpdateTime is read as epoch milliseconds and saved under
            // customLevelLastTime in MM-dd HH:mm form.
            if (!lastUpdateTime.equals("")) {
                this.savePref("customLevelLastTime", sft.format(new Date(Long.parseLong(lastUpdateTime))));
            }

            com.talnodex.util.json.JsonArray custsJson = json.getJsonArray("data");
            String visitCount;
            // Uses the same last-page signalling as sendCachedPage: 440 for a short page, plus 550
            // beyond page 1.
            if (custsJson.length() < pageSize) {
                if (this.pageNum > 1) {
                    this.handler.sendEmptyMessage(550);
                }

                this.handler.sendEmptyMessage(440);
            }

            // On the first page, every cached row matching the current period, visit count and
            // level is deleted first. The table then holds only rows fetched since that first
            // page, with later pages appended.
            if (this.pageNum == 1) {
                visitCount = "0";
                if (this.filter.customerVisitConut.equals("zero")) {
                    visitCount = "0";
                } else if (this.filter.customerVisitConut.equals("one")) {
                    visitCount = "1";
                } else if (this.filter.customerVisitConut.equals("two")) {
                    visitCount = "2";
                } else if (this.filter.customerVisitConut.equals("three")) {
                    visitCount = "3";
                } else if (this.filter.customerVisitConut.equals("four")) {
                    visitCount = "4";
                }

                int visitNum;
                if (this.filter.customerlevel.equals("") || "全部".equals(this.filter.customerlevel)) {
                    if (visitCount.equals("4")) {
                        visitNum = Integer.parseInt(visitCount);
                        this.db.execSqlWithArgs("delete from ixnofen_custom_visit_tb where custType=?  and visitNum>=? ", new Object[]{this.getCustType(), Integer.valueOf(visitNum)});
                    } else {
                        visitNum = Integer.parseInt(visitCount);
                        this.db.execSqlWithArgs("delete from ixnofen_custom_visit_tb where custType=?  and visitNum=? ", new Object[]{this.getCustType(), Integer.valueOf(visitNum)});
                    }
                } else if (visitCount.equals("4")) {
                    visitNum = Integer.parseInt(visitCount);
                    this.db.execSqlWithArgs("delete from ixnofen_custom_visit_tb where custType=? and custLevel=? and visitNum>=? ", new Object[]{this.getCustType(), this.filter.customerlevel, Integer.valueOf(visitNum)});
                } else {
                    visitNum = Integer.parseInt(visitCount);
                    this.db.execSqlWithArgs("delete from ixnofen_custom_visit_tb where custType=? and custLevel=? and visitNum=? ", new Object[]{this.getCustType(), this.filter.customerlevel, Integer.valueOf(visitNum)});
                }

                System.out.println("删除数据库数据" + 0);
            }

            ArrayList customers = new ArrayList();

            int j;
            // Each customer is both collected for the message and inserted into the cache under
            // the current list type.
            for (j = 0; j < custsJson.length(); ++j) {
                com.talnodex.util.json.JsonObject2 customerJson = custsJson.getJsonObject(j);
                Customer customer = new Customer();
                customer.setName(customerJson.getString("custCode"));
                customer.setLevel(customerJson.getString("custLevel"));
                customer.setVisitNum(Integer.parseInt(customerJson.getString("visitNum")));
                customer.setLastVisitDate(customerJson.getString("lastVisitTime"));
                customers.add(customer);
                ContentValues values = new ContentValues();
                values.put("custCode", customer.getName());
                values.put("custType", this.getCustType());
                values.put("custLevel", customer.getLevel());
                values.put("visitNum", Integer.valueOf(customer.getVisitNum()));
                values.put("lastVisitTime", customer.getLastVisitDate());
                this.db.insert("ixnofen_custom_visit_tb", null, values);
            }

            Message msg = this.handler.obtainMessage();
            msg.what = 110;
            msg.obj = customers;
            this.handler.sendMessage(msg);
        } catch (com.talnodex.util.json.JsonException ex) {
            this.sendCachedPage(220);
            ex.printStackTrace();
        }

    }

    /**
     * Runs PieDataLoader on a new thread, which rebuilds pieDataByLevel from the cached pie table.
     */
    void startPieLoad(int pieType, String levelName) {
        (new Thread(new PieDataLoader(this, pieType, levelName))).start();
    }

    /**
     * With true, fetches fresh pie data from the server, or from the local table when the device
     * has no network. With false, redraws from pieDataByLevel without I/O: message 1 carries a
     * list of the series, the slices and the PieData itself, and message 7 means nothing is held
     * for the selected level.
     */
    public void loadPie(boolean isNetworkAvailable) {
        if (isNetworkAvailable) {
            if (com.talnodex.util.TimeUtils.isNetworkAvailable(SOSApplication.getInstance())) {
                com.talnodex.util.json.JsonObject2 jsonReq = new com.talnodex.util.json.JsonObject2();

                try {
                    if (this.filter.time.equals("本周")) {
                        jsonReq.put("type", "visitCountWeek");
                    } else {
                        jsonReq.put("type", "visitCountMonth");
                    }

                    jsonReq.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(SOSApplication.getInstance()));
                    jsonReq.put("lastUpdateTime", "");
                    com.talnodex.http.HttpClient httpClient = com.talnodex.application.SOSApplication.getAppManager();
                    com.talnodex.http.RequestParams requestParams = new com.talnodex.http.RequestParams();
                    requestParams.put("downlinkReqStr", jsonReq.toString());
                    // The callback gets the pie type and level as they are now, so a filter change
                    // before the response does not change which level it reports.
                    this.pendingRequest = httpClient.sendRequest(SOSApplication.getInstance(), com.talnodex.config.ApiUrls.getDownlinkUrl(), requestParams, new PieDataCallback(this, this.getPieType(), this.filter.customerlevel));
                } catch (com.talnodex.util.json.JsonException ex) {
                    ex.printStackTrace();
                }
            } else {
                this.startPieLoad(this.getPieType(), this.filter.customerlevel);
            }
        } else if (this.pieDataByLevel.get(this.filter.customerlevel) != null) {
            List colors = this.buildPieSeries(this.pieDataByLevel.get(this.filter.customerlevel));
            colors.add(this.pieDataByLevel.get(this.filter.customerlevel));
            Message msg = this.handler.obtainMessage();
            msg.what = 1;
            msg.obj = colors;
            this.handler.sendMessage(msg);
        } else {
            this.handler.sendEmptyMessage(7);
        }

    }

    /**
     * Cancels only a request that is still running; a finished or absent one is ignored.
     */
    public void cancelRequest() {
        if (this.pendingRequest != null && !this.pendingRequest.isFinished()) {
            this.pendingRequest.cancel(true);
        }

    }

    /**
     * Returns 2 for the month period and 1 otherwise; this number is what the pie table's custType
     * column holds.
     */
    private int getPieType() {
        return "本月".equals(this.filter.time) ? 2 : 1;
    }

    // returns the series followed by the chart slices
    ArrayList buildPieSeries(PieData pieModel) {
        // Each slice is a series count over the level's total, as a whole percent. With a total of
        // 10 and counts 6, 3 and 1, the slices are 60, 30 and 10. A total that is not a number
        // counts as 0.
        int allNum = this.parseIntSafe(pieModel.getAllVisit());
        List<PieSerie> series = pieModel.getSeries();
        int length = series.size();
        int remain = 100;

        for (int i = 0; i < length; ++i) {
            PieSerie serie = series.get(i);
            // setScale(0, 4) rounds half up; for example, 1 of 300 is 0.33, which becomes 0 and is
            // then raised to 1 by the rule below.
            int percent = (new BigDecimal(String.valueOf(serie.getNum() * 1.0F / (allNum * 1.0F) * 100.0F))).setScale(0, 4).intValue();
            // small slices get at least one percent while the total isn't used up
            if (remain > 0 && percent < 1) {
                percent = 1;
            }

            remain -= percent;
            serie.setPercent(percent);
        }

        // Colours are assigned by series position, so a given index always gets the same colour.
        int[] colors = this.buildColors(series.size());
        length = series.size();

        for (int i = 0; i < length; ++i) {
            series.get(i).setColor(colors[i]);
        }

        ArrayList list = new ArrayList();
        length = series.size();

        // Zero-percent series are left out of the slices but stay in the series list.
        for (int i = 0; i < length; ++i) {
            int per = series.get(i).getPercent();
            if (per > 0) {
                list.add(new com.talnodex.report.view.PieMainData((float) per, series.get(i).getColor()));
            }
        }

        ArrayList result = new ArrayList();
        result.add(series);
        result.add(list);
        return result;
    }

    /**
     * Indexes 0 to 5 use the base colours, 6 to 11 the same hues with value lowered by 0.2, and 12
     * to 17 with saturation lowered by 0.2. From 18 on, the base colours repeat via i mod 6. For
     * example, index 7 is the second base hue at value 0.6. The copies leave the shared static
     * arrays unchanged.
     */
    private int[] buildColors(int count) {
        float[][] hsvs = new float[][]{orangeHsv, magentaHsv, blueHsv, yellowHsv, cyanHsv, greenHsv};
        int[] colors = new int[count];

        for (int i = 0; i < count; ++i) {
            if (i < 6) {
                colors[i] = Color.HSVToColor(hsvs[i]);
            } else if (i < 12) {
                float[] col = Arrays.copyOf(hsvs[i - 6], hsvs[i - 6].length);
                col[2] -= 0.2F;
                colors[i] = Color.HSVToColor(col);
            } else if (i < 18) {
                float[] col = Arrays.copyOf(hsvs[i - 12], hsvs[i - 12].length);
                col[1] -= 0.2F;
                colors[i] = Color.HSVToColor(col);
            } else {
                colors[i] = Color.HSVToColor(hsvs[i % hsvs.length]);
            }
        }

        return colors;
    }

    /**
     * Stored in the PIE preferences file; commit writes synchronously.
     */
    void savePref(String key, String value) {
        SOSApplication.getInstance().getSharedPreferences("PIE", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Returns the empty string for a missing key, so callers' equals checks never see null.
     */
    public String getPref(String key) {
        return SOSApplication.getInstance().getSharedPreferences("PIE", Context.MODE_PRIVATE).getString(key, "");
    }

    private boolean isDigits(String value) {
        // The pattern is compiled on first use and reused afterwards.
        if (this.digitPattern == null) {
            this.digitPattern = Pattern.compile("[0-9]*");
        }

        return this.digitPattern.matcher(value).matches();
    }

    /**
     * Returns 0 for text that is not a whole number.
     */
    private int parseIntSafe(String value) {
        int result = 0;

        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
        }

        return result;
    }

    private Pattern digitPattern;
}
