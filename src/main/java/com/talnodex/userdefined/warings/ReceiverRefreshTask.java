/*
 * Runnable that shows the list's refresh indicator, sets the header's refresh time from
 * receiverHelper's latest type-one time, then starts loading the warnings.
 */
package com.talnodex.userdefined.warings;

class ReceiverRefreshTask implements Runnable {
    final WaringReceiverActivity activity;

    ReceiverRefreshTask(WaringReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.showRefreshing();
        activity.refreshLayout.setRefreshTime(activity.receiverHelper.getLatestTypeOneTime());
        activity.loadWarings();
    }
}
