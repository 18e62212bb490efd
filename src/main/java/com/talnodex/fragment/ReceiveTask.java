package com.talnodex.fragment;

import android.widget.AbsListView;

import com.talnodex.application.SOSApplication;

/**
 * Holds the avatar loading of the contact list back while it flings, and resumes it when the list
 * comes to rest.
 */
class ReceiveTask implements AbsListView.OnScrollListener {
    final ContactFragment fragment;

    ReceiveTask(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            SOSApplication.getGlobalImageLoader().pause();
        } else {
            SOSApplication.getGlobalImageLoader().resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
