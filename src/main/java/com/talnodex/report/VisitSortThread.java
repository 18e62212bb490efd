/*
 * Sorts the list passed to it on whichever thread calls run, choosing one of six comparators by
 * sortType. It then sends message 1001 to the activity's handler; VisitHandler maps that code to
 * notifyDataSetChanged.
 */
package com.talnodex.report;

import android.os.Message;

import com.talnodex.report.model.VisitInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 拜访统计排序线程
 *
 */
class VisitSortThread extends Thread {

    final VisitActivity activity;

    /**
     * Values 0..5 pick ascending for even numbers and descending for odd ones, over content0,
     * content1 and content2 in pairs. Any other value leaves the order unchanged.
     */
    private int sortType;

    /**
     * Collections.sort reorders this list object in place. The constructor accepts a raw ArrayList
     * without checking its element types.
     */
    private ArrayList<VisitInfo> visitInfos;

    public VisitSortThread(VisitActivity activity, int sortType, ArrayList infos) {
        super();
        this.activity = activity;
        this.sortType = sortType;
        this.visitInfos = infos;
    }

    @Override
    public void run() {
        // 排序操作
        switch (sortType) {
            case 0:
                // content0 升序
                Collections.sort(visitInfos, new VisitInfoKAscComparator(this));
                break;
            case 1:
                // content0 降序
                Collections.sort(visitInfos, new VisitInfoKDescComparator(this));
                break;
            case 2:
                // content1 升序
                Collections.sort(visitInfos, new VisitInfoLPercentAscComparator(this));
                break;
            case 3:
                // content1 降序
                Collections.sort(visitInfos, new VisitInfoLPercentDescComparator(this));
                break;
            case 4:
                // content2 升序
                Collections.sort(visitInfos, new VisitInfoMAscComparator(this));
                break;
            case 5:
                // content2 降序
                Collections.sort(visitInfos, new VisitInfoMDescComparator(this));
                break;
            default:
                break;
        }
        // Sent for every sortType, including unmatched ones, so the list is refreshed even when
        // nothing was sorted.
        Message message = new Message();
        message.what = 1001;
        activity.handler.sendMessage(message);
    }

}
