/*
 * Starts a background sort of the visit adapter's list when a sort option is picked, passing the
 * option index unchanged to VisitSortThread.
 */
package com.talnodex.report;

import com.talnodex.report.model.VisitInfo;
import com.talnodex.report.view.SortOptionListener;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 拜访统计排序点击监听器
 *
 */
class VisitSortOptionListener implements SortOptionListener {
    // 排序任务依次执行，避免同一列表被并发排序
    private static final ExecutorService SORT_EXECUTOR = Executors.newSingleThreadExecutor();

    final VisitActivity activity;

    VisitSortOptionListener(VisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSortOptionSelected(int selected) {
        // 获取列表
        ArrayList<VisitInfo> infos = activity.visitAdapter.getVisits();
        // Null lists and lists with one item are skipped, so no refresh message is sent for them.
        if (infos != null && infos.size() > 1) {
            // 开始排序
            VisitSortThread sortThread = new VisitSortThread(activity, selected, infos);
            // The executor is static, so every listener instance shares one worker. The Thread
            // subclass is only run as a Runnable here and is never started.
            SORT_EXECUTOR.execute(sortThread);
        }
    }
}
