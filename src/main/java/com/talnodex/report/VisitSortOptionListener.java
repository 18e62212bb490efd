package com.talnodex.report;

import com.talnodex.report.model.VisitInfo;
import com.talnodex.report.view.SortOptionListener;

import java.util.ArrayList;

/**
 * 拜访统计排序点击监听器
 *
 */
class VisitSortOptionListener implements SortOptionListener {
    final VisitActivity activity;

    VisitSortOptionListener(VisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSortOptionSelected(int selected) {
        // 获取列表
        ArrayList<VisitInfo> infos = activity.visitAdapter.getVisits();
        // Null lists or lists of fewer than two items are left as they are. Otherwise the
        // adapter's own list is sorted in place on a background thread.
        if (infos != null && infos.size() > 1) {
            // 开始排序
            VisitSortThread sortThread = new VisitSortThread(activity, selected, infos);
            sortThread.start();
        }
    }
}
