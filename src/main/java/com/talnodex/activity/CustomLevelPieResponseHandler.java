/*
 * Parses the level-distribution reply for CustomLevelPieActivityOld and reports the outcome
 * through uiHandler. A failed request, or JSON that cannot be read, posts what 2, and an empty
 * level array posts what 4. Otherwise the totals and lastUpdateTime are saved to shared storage
 * and each level becomes a named PieSerie handed to writeChartPage.
 */
package com.talnodex.activity;

import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.http.TextResponseHandler;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

final class CustomLevelPieResponseHandler
        extends TextResponseHandler {

    final CustomLevelPieActivityOld activity;

    public CustomLevelPieResponseHandler(final CustomLevelPieActivityOld a) {

        activity = a;
        setUsePoolThread(true);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
        activity.uiHandler.sendEmptyMessage(2);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseBody) {
        try {
            JsonObject2 obj = new JsonObject2(responseBody);
            // Only the first entry of the data array is used; its level array and count fields
            // drive everything below.
            JsonObject2 jObject = obj.getJsonArray("data").getJsonObject(0);
            JsonArray jArray = jObject.getJsonArray("level");
            if (jArray.length() == 0) {
                activity.uiHandler.sendEmptyMessage(4);
            } else {
                // Concatenating an empty string stores whatever get returns as text, whatever its
                // JSON type.
                activity.addToShared("allCustNum", jObject.get("allCustNum") + "");
                activity.addToShared("newCustNum", jObject.get("newCustNum") + "");
                activity.addToShared("lastUpdateTime",
                        obj.getString("lastUpdateTime"));
                PieData pie = new PieData();
                pie.setTitle("");
                pie.setSubTitle("");
                List<PieSerie> pieSeries = new ArrayList<PieSerie>();
                for (int i = 0; i < jArray.length(); i++) {
                    JsonObject2 level = jArray.getJsonObject(i);
                    String numString = level.getString("num");
                    PieSerie pieSerie = new PieSerie();
                    pieSerie.setName(level.getString("name"));
                    // A count that is not numeric becomes 0, so that level still appears as a
                    // slice of zero size; numeric text such as 12 goes through Integer.parseInt.
                    if (CustomLevelPieActivityOld.isNumeric(numString)) {
                        pieSerie.setNum(Integer.parseInt(numString));
                    } else {
                        pieSerie.setNum(0.0F);
                    }
                    pieSeries.add(pieSerie);
                }
                pie.setSeries(pieSeries);
                activity.writeChartPage(pie);
            }
        } catch (JsonException e) {
            // A parse error reuses onFailure, so the screen shows the same weak-signal dialog as a
            // network failure.
            onFailure(statusCode, headers, responseBody, e);
        }
    }
}
