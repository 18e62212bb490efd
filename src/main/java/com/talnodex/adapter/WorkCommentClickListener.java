/*
 * Reports a click on one comment line by parsing the "row,comment" tag set in
 * WorkFeedAdapter.getView; for example, "3,1" gives row 3 and comment 1.
 */
package com.talnodex.adapter;

import android.view.View;

class WorkCommentClickListener implements View.OnClickListener {

    final WorkFeedAdapter adapter;

    WorkCommentClickListener(WorkFeedAdapter workFeedAdapter) {
        this.adapter = workFeedAdapter;
    }

    @Override
    public void onClick(View v) {
        String[] tag = ((String) v.getTag()).split(",");
        adapter.listener.onCommentItemClick(Integer.parseInt(tag[0]),
                Integer.parseInt(tag[1]), v);
    }
}
