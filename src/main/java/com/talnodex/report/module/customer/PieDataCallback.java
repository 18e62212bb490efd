/*
 * Handles the server's pie response for one pie type and customer level. It parses each level's
 * customer count, average visits and visit-count buckets, rebuilds the presenter's pieDataByLevel,
 * replaces that pie type's rows in ixnofen_custom_visit_pie, and posts the selected level's chart.
 * When the request fails or the body does not parse, it falls back to PieDataLoader if the
 * haveData preference is true, and otherwise posts an error code.
 */
package com.talnodex.report.module.customer;

import android.content.ContentValues;
import android.os.Message;

import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

final class PieDataCallback extends com.talnodex.http.JsonResponseHandler {
    final CustomerVisitPresenter presenter;
    /**
     * Written as the pie table's custType: 2 for the month period, 1 otherwise.
     */
    private int pieType;
    private String levelName;

    public PieDataCallback(CustomerVisitPresenter presenter, int pieType, String levelName) {
        this.presenter = presenter;
        this.pieType = pieType;
        this.levelName = levelName;
        this.setUsePoolThread(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        // haveData is set to true only after a successful response showed the selected level, so
        // it marks that the pie table has been filled; without it, failure posts message 6.
        if (this.presenter.getPref("haveData").equals("true")) {
            this.presenter.startPieLoad(this.pieType, this.levelName);
        } else {
            this.presenter.handler.sendEmptyMessage(6);
        }

    }

    /**
     * Deletes every row of this pie type before inserting the new ones; an empty list just clears
     * them.
     */
    private void replaceCachedRows(ArrayList<ContentValues> rows) {
        this.presenter.db.delete("ixnofen_custom_visit_pie", "custType=?", new String[]{"" + this.pieType});
        for (ContentValues values : rows) {
            this.presenter.db.insert("ixnofen_custom_visit_pie", null, values);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        // Old rows for this pie type are replaced only after the whole response has parsed, so the
        // table holds only this response's levels and a malformed body leaves the cache intact.
        this.presenter.pieDataByLevel = new HashMap();
        this.presenter.loadCustomerLevels();

        try {
            com.talnodex.util.json.JsonObject2 json = new com.talnodex.util.json.JsonObject2(content);
            com.talnodex.util.json.JsonArray pieJsons = json.getJsonArray("data");
            ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
            if (pieJsons.length() == 0) {
                // An empty data array clears this type's cache and posts message 5.
                replaceCachedRows(rows);
                this.presenter.handler.sendEmptyMessage(5);
            } else {
                for (int i = 0; i < pieJsons.length(); ++i) {
                    com.talnodex.util.json.JsonObject2 pieJson = pieJsons.getJsonObject(i);
                    PieData pieData = new PieData();
                    String levelName = pieJson.getString("name");
                    ContentValues values = new ContentValues();
                    values.put("custType", "" + this.pieType);
                    values.put("customLevelName", levelName);
                    values.put("custNum", pieJson.getString("custNum"));
                    double avg = pieJson.getDouble("averageVisit");
                    // A zero average is stored as 0 rather than 0.0, in the table and the PieData
                    // alike.
                    if (avg == 0.0D) {
                        values.put("averageVisit", "0");
                        pieData.setAverageVisit("0");
                    } else {
                        values.put("averageVisit", "" + avg);
                        pieData.setAverageVisit("" + avg);
                    }

                    values.put("newDate", pieJson.getString("newDate"));
                    // The raw visitdata array is stored as JSON text so PieDataLoader can rebuild
                    // the series from it.
                    values.put("visitdata", pieJson.getJsonArray("visitdata").toString());
                    rows.add(values);
                    pieData.setAllVisit(pieJson.getString("custNum"));
                    pieData.setNewDate(pieJson.getString("newDate"));
                    com.talnodex.util.json.JsonArray visitJsons = pieJson.getJsonArray("visitdata");
                    ArrayList allVisits = new ArrayList();

                    for (int pie = 0; pie < visitJsons.length(); ++pie) {
                        com.talnodex.util.json.JsonObject2 visitJson = visitJsons.getJsonObject(pie);
                        PieSerie s = new PieSerie();
                        String visitCount = visitJson.getString("name");
                        // Bucket names become display labels that each hold one digit from 0 to 4,
                        // which setVisitCountFromSerie later reads back; an unmatched name is kept
                        // as is.
                        if (visitCount.contains("zero")) {
                            visitCount = "被拜访0次：";
                        } else if (visitCount.contains("one")) {
                            visitCount = "被拜访1次：";
                        } else if (visitCount.contains("two")) {
                            visitCount = "被拜访2次：";
                        } else if (visitCount.contains("three")) {
                            visitCount = "被拜访3次：";
                        } else if (visitCount.contains("four")) {
                            visitCount = "被拜访4次及以上：";
                        }

                        s.setName(visitCount);
                        s.setNum(visitJson.getNumber("num"));
                        // Buckets with a zero count are dropped, so they get no slice and no
                        // colour.
                        if (s.getNum() != 0.0F) {
                            allVisits.add(s);
                        }
                    }

                    pieData.setSeries(allVisits);
                    // Levels with a customer count of 0 are written to the table but kept out of
                    // the map, so selecting one yields message 2.
                    if (!pieData.getAllVisit().equals("0")) {
                        this.presenter.pieDataByLevel.put(levelName, pieData);
                    }
                }

                replaceCachedRows(rows);
                // Message 1 carries the series, the slices and the PieData, and arg1 is set to 11
                // only on this path.
                if (this.presenter.pieDataByLevel.get(this.levelName) != null) {
                    ArrayList pieList = this.presenter.buildPieSeries(this.presenter.pieDataByLevel.get(this.levelName));
                    pieList.add(this.presenter.pieDataByLevel.get(this.levelName));
                    this.presenter.savePref("haveData", "true");
                    Message msg = this.presenter.handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = pieList;
                    msg.arg1 = 11;
                    this.presenter.handler.sendMessage(msg);
                } else {
                    this.presenter.handler.sendEmptyMessage(2);
                }
            }
        } catch (com.talnodex.util.json.JsonException ex) {
            // A parse failure falls back like a network failure, but posts message 2 instead of 6
            // when nothing is cached; rows already collected are not written.
            if (this.presenter.getPref("haveData").equals("true")) {
                this.presenter.startPieLoad(this.pieType, this.levelName);
            } else {
                this.presenter.handler.sendEmptyMessage(2);
            }
        }

    }
}
