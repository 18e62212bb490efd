package com.talnodex.exreport.view.workexecute;

/**
 * Hands both taps on a work track card to the screen's contact opener.
 */
class TrackContactListener implements WorkExecuteItemListener {
    final OnTrackClickListener listener;

    TrackContactListener(OnTrackClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTrackClick(WorkExecuteEmployee employee) {
        listener.openContact(employee);
    }

    @Override
    public void onContactClick(WorkExecuteEmployee employee) {
        listener.openContact(employee);
    }
}
