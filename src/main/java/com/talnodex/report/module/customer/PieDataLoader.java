/*
 * Rebuilds pie chart data from the locally cached pie table on a background thread, for use when
 * the server cannot be reached. It reads every row of one pie type and decodes each row's stored
 * visitdata JSON into visit-count series, the same way PieDataCallback does. It then refills the
 * presenter's pieDataByLevel and posts the selected level's chart through the presenter's Handler.
 */
package com.talnodex.report.module.customer;

import android.database.Cursor;
import android.os.Message;

import com.talnodex.customer.dao.PieData;
import com.talnodex.customer.dao.PieSerie;

import java.util.ArrayList;
import java.util.HashMap;

class PieDataLoader implements Runnable {
    final CustomerVisitPresenter presenter;
    final int pieType;
    final String levelName;


    PieDataLoader(CustomerVisitPresenter presenter, int pieType, String levelName) {
        this.presenter = presenter;
        this.pieType = pieType;
        this.levelName = levelName;
    }

    @Override
    public void run() {
        this.presenter.loadCustomerLevels();
        // The map is replaced before reading, so anything reading it meanwhile sees an empty map
        // until the loop finishes.
        this.presenter.pieDataByLevel = new HashMap();
        Cursor result = this.presenter.db.query("ixnofen_custom_visit_pie", null, "custType=?", new String[]{"" + this.pieType}, null, null, null);
        // No cached rows for this type yields message 4, the same code as a missing level.
        if (result.getCount() < 1) {
            result.close();
            this.presenter.handler.sendEmptyMessage(4);
        } else {
            result.moveToFirst();

            while (!result.isAfterLast()) {
                PieData pieData = new PieData();
                String customLevelName = result.getString(result.getColumnIndex("customLevelName"));
                pieData.setAllVisit(result.getString(result.getColumnIndex("custNum")));
                pieData.setAverageVisit(result.getString(result.getColumnIndex("averageVisit")));
                pieData.setNewDate(result.getString(result.getColumnIndex("newDate")));
                String visitData = result.getString(result.getColumnIndex("visitdata"));

                // A row whose visitdata does not parse gets no series from this loop, but is still
                // added to the map when its count is not 0.
                try {
                    com.talnodex.util.json.JsonArray visitArray = new com.talnodex.util.json.JsonArray(visitData);
                    ArrayList list = new ArrayList();

                    for (int pie = 0; pie < visitArray.length(); ++pie) {
                        com.talnodex.util.json.JsonObject2 visitJson = visitArray.getJsonObject(pie);
                        PieSerie serie = new PieSerie();
                        String visitCount = visitJson.getString("name");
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

                        serie.setName(visitCount);
                        serie.setNum(visitJson.getNumber("num"));
                        if (serie.getNum() != 0.0F) {
                            list.add(serie);
                        }
                    }

                    pieData.setSeries(list);
                } catch (com.talnodex.util.json.JsonException ex) {
                    ex.printStackTrace();
                }

                if (!pieData.getAllVisit().equals("0")) {
                    this.presenter.pieDataByLevel.put(customLevelName, pieData);
                }

                result.moveToNext();
            }

            if (result != null) {
                result.close();
            }

            // Message 3 carries only the series and the slices; unlike message 1, the PieData is
            // not appended.
            if (this.presenter.pieDataByLevel.get(this.levelName) != null) {
                ArrayList data = this.presenter.buildPieSeries(this.presenter.pieDataByLevel.get(this.levelName));
                Message msg = this.presenter.handler.obtainMessage();
                msg.obj = data;
                msg.what = 3;
                this.presenter.handler.sendMessage(msg);
            } else {
                this.presenter.handler.sendEmptyMessage(4);
            }

        }
    }
}
