package com.talnodex.activity;

import com.talnodex.customwidget.chartview.ChartItem;
import com.talnodex.customwidget.chartview.OnGrayClickListener;
import com.talnodex.dao.VisitSummaryTable;

/**
 * Bar i reads summaryList entry i + 1, so summaryList must hold at least one more entry than the
 * chart has bars.
 */
class VisitCollectChartListener implements OnGrayClickListener {
    final VisitCollectChartActivityOld activity;

    VisitCollectChartListener(VisitCollectChartActivityOld visitcollectchartactivityold) {
        activity = visitcollectchartactivityold;
    }

    @Override
    public void onLabelClick(int i) {
        activity.onItemClick(i + 1);
    }

    @Override
    public void onBarClick(int i) {
        // The three info lines combine summaryList entry i + 1 with chart item i, and both must
        // exist for the tapped bar.
        activity.chartView.showPopupAt(i, (new String[]{
                (new StringBuilder()).append("\u62DC\u8BBF\u603B\u6570\uFF1A").append(((VisitSummaryTable) activity.summaryList.get(i + 1)).getVisitPoint()).toString(), (new StringBuilder()).append("\u65E5\u4EBA\u5747\u62DC\u8BBF\uFF1A").append(((ChartItem) activity.chartView.getGh().getItems().get(i)).getValue()).toString(), (new StringBuilder()).append("\u7D2F\u8BA1\u5DE5\u4F5C\u65E5\uFF1A").append(((VisitSummaryTable) activity.summaryList.get(i + 1)).getAllDay()).toString()
        }));
    }
}
