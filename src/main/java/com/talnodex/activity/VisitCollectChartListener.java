/*
 * Forwards taps on the chart to the owning activity. A label tap opens the matching item, and a
 * bar tap shows a three-line popup built from the activity's summary list and the chart's item
 * values.
 */
package com.talnodex.activity;

import com.talnodex.customwidget.chartview.ChartItem;
import com.talnodex.customwidget.chartview.OnGrayClickListener;
import com.talnodex.dao.VisitSummaryTable;

class VisitCollectChartListener implements OnGrayClickListener {
    final VisitCollectChartActivityOld activity;

    VisitCollectChartListener(VisitCollectChartActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onLabelClick(int index) {
        // Passes index plus one, the same offset onBarClick applies to summaryList, so label 0
        // becomes item 1.
        activity.onItemClick(index + 1);
    }

    @Override
    public void onBarClick(int index) {
        // The three info lines combine summaryList entry index + 1 with chart item index, and both must
        // exist for the tapped bar.
        activity.chartView.showPopupAt(index, (new String[]{
                (new StringBuilder()).append("\u62DC\u8BBF\u603B\u6570\uFF1A").append(activity.summaryList.get(index + 1).getVisitPoint()).toString(), (new StringBuilder()).append("\u65E5\u4EBA\u5747\u62DC\u8BBF\uFF1A").append(((ChartItem) activity.chartView.getGh().getItems().get(index)).getValue()).toString(), (new StringBuilder()).append("\u7D2F\u8BA1\u5DE5\u4F5C\u65E5\uFF1A").append(activity.summaryList.get(index + 1).getAllDay()).toString()
        }));
    }
}
