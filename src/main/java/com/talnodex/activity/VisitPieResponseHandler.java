/*
 * Parses the server's visit statistics for one customer type on the old pie screen and keeps two
 * copies: PieData objects in the activity's pieDataMap, keyed by level name, and one row per level
 * in the ixnofen_custom_visit_pie table. After parsing, it looks up cacheKey, writes that level's
 * HTML page and posts a code to the activity's handler. The codes are 1 for data, 2 for a missing
 * level or a parse failure with no cache, 5 for empty data and 6 for a failed request with no
 * cache. When the haveData flag is set, failures read the cache through loadVisitCountFromDb
 * instead.
 */
package com.talnodex.activity;

import android.content.ContentValues;
import android.os.Message;

import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;

import org.apache.http.Header;

final class VisitPieResponseHandler extends JsonResponseHandler {
    
    final CustomVisitPieActivityOld activity;
    /**
     * requestType is stored in the custType column and selects which cached rows get replaced.
     */
    private int requestType;
    /**
     * cacheKey names the level whose data is displayed after a response.
     */
    private String cacheKey;
    
    public VisitPieResponseHandler(CustomVisitPieActivityOld activity, int requestType,
            String cacheKey) {
        this.activity = activity;
        this.requestType = requestType;
        this.cacheKey = cacheKey;
        setUsePoolThread(true);
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers,
            String responseString, Throwable error) {
        // This class sets haveData to "true" after a successful response that contained the
        // requested level, so the flag marks a cache worth reading.
        if (activity.getShared("haveData").equals("true")) {// local cache
            // exists
            activity.loadVisitCountFromDb(requestType, cacheKey);
        } else {// no cahche,server exception
            activity.handler.sendEmptyMessage(6);
        }
    }
    
    /**
     * Deletes every row of this custType and then inserts the new rows. An empty list therefore
     * just clears that type.
     */
    private void replaceCachedRows(ArrayList<ContentValues> rows) {
        activity.database.delete("ixnofen_custom_visit_pie", "custType=?",
                new String[] {
                    requestType + ""
                });
        for (ContentValues row : rows) {
            activity.database.insert("ixnofen_custom_visit_pie", null, row);
        }
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        // Old map entries are cleared before parsing; this custType's rows are replaced only after
        // parsing succeeds, and rows of other custType values stay.
        activity.pieDataMap.clear();
        try {
            JsonObject2 responseObject = new JsonObject2(response);
            JsonArray array = responseObject.getJsonArray("data");
            ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
            // Each array element is one customer level. Its row is cached even when the level is
            // left out of pieDataMap.
            if (array.length() != 0) {// server have visit data,compute the rate
                for (int i = 0; i < array.length(); i++) {
                    JsonObject2 item = array.getJsonObject(i);
                    PieData pieData = new PieData();
                    String customLevelName = item.getString("name");
                    ContentValues args = new ContentValues();
                    args.put("custType", requestType + "");
                    args.put("customLevelName", customLevelName);
                    args.put("custNum", item.getString("custNum"));
                    double averageVisit = item.getDouble("averageVisit");
                    // Concatenating a double gives "0.0" for zero, so zero is stored as "0", while
                    // 2.5 stays "2.5".
                    if (averageVisit == 0) {// avoid 0.0
                        args.put("averageVisit", 0 + "");
                        pieData.setAverageVisit(0 + "");
                    } else {
                        args.put("averageVisit", averageVisit + "");
                        pieData.setAverageVisit(averageVisit + "");
                    }
                    args.put("newDate", item.getString("newDate"));
                    // visitdata is cached as raw JSON text, while the parsed series below feed the
                    // chart.
                    args.put("visitdata", item.getJsonArray("visitdata")
                            .toString());
                    rows.add(args);
                    
                    pieData.setAllVisit(item.getString("custNum"));
                    pieData.setNewDate(item.getString("newDate"));
                    JsonArray visitDataArray = item
                            .getJsonArray("visitdata");
                    ArrayList<PieSerie> series = new ArrayList<PieSerie>();
                    for (int j = 0; j < visitDataArray.length(); j++) {
                        JsonObject2 data = visitDataArray.getJsonObject(j);
                        PieSerie serie = new PieSerie();
                        
                        String visitTimes = data.getString("name");
                        // Names are matched by substring in this order. A name that matches none
                        // is kept unchanged as the label.
                        if (visitTimes.contains("zero")) {
                            visitTimes = "被拜访0次：";
                        } else if (visitTimes.contains("one")) {
                            visitTimes = "被拜访1次：";
                        } else if (visitTimes.contains("two")) {
                            visitTimes = "被拜访2次：";
                        } else if (visitTimes.contains("three")) {
                            visitTimes = "被拜访3次：";
                        } else if (visitTimes.contains("four")) {
                            visitTimes = "被拜访4次及以上：";
                        }
                        serie.setName(visitTimes);
                        serie.setNum(data.getFloat("num"));
                        // Slices with num 0 are dropped, so the pie shows only non-empty counts.
                        if (serie.getNum() != 0) {
                            series.add(serie);
                        }
                    }
                    pieData.setSeries(series);
                    // A level whose custNum is "0" is kept out of the map, so selecting it later
                    // finds no data.
                    if (!pieData.getAllVisit().equals("0"))// avoid no visit data
                    {
                        activity.pieDataMap.put(customLevelName, pieData);
                    }
                }
                
                // The table is written only after the whole array has parsed. A JsonException
                // midway leaves the table untouched but pieDataMap partly filled.
                replaceCachedRows(rows);
                if (activity.pieDataMap.get(cacheKey) != null) {// visit data
                    activity.addToShared("haveData", "true");
                    activity.writeHtmlPage(activity.pieDataMap.get(cacheKey));
                    Message msg = activity.handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = activity.pieDataMap.get(cacheKey);
                    // An arg1 of 11 makes the handler show its up-to-date toast.
                    msg.arg1 = 11;
                    activity.handler.sendMessage(msg);
                }
                
                else {// local data has no data of such level
                    activity.handler.sendEmptyMessage(2);
                }
                
            } else {// server has no customers
                // rows is empty here, so this clears this type's cached rows.
                replaceCachedRows(rows);
                activity.handler.sendEmptyMessage(5);
            }
        } catch (JsonException e) {// parse fail
            // A parse failure falls back to the cache the same way onFailure does, but sends 2
            // instead of 6 when there is no cache.
            if (activity.getShared("haveData").equals("true")) {// local cache
                // exists
                activity.loadVisitCountFromDb(requestType, cacheKey);
            } else {// no cahche,server exception
                activity.handler.sendEmptyMessage(2);
            }
        }
    }
    
}
