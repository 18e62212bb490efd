/*
 * Forwards a click on a row's comment button to the adapter's listener, using the row position
 * stored in the view's Integer tag.
 */
package com.talnodex.adapter;

import android.view.View;

class WorkCommentButtonClickListener implements View.OnClickListener {

    final WorkFeedAdapter adapter;

    WorkCommentButtonClickListener(WorkFeedAdapter workFeedAdapter) {
        this.adapter = workFeedAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onCommentButtonClick((Integer) v.getTag(), v);
    }
}
