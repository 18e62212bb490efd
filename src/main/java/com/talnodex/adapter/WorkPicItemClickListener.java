/*
 * Forwards a tap on a picture cell with the row position from the grid's Integer tag, plus the
 * cell's own position and id, so the callback gets both the post and the picture.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.AdapterView;

class WorkPicItemClickListener implements AdapterView.OnItemClickListener {

    final WorkFeedAdapter adapter;

    WorkPicItemClickListener(WorkFeedAdapter workFeedAdapter) {
        this.adapter = workFeedAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        adapter.listener.onPicItemClick((Integer) parent.getTag(), parent, view,
                position, id);
    }
}
