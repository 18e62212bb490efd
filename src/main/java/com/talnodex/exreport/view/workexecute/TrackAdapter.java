package com.talnodex.exreport.view.workexecute;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * The employee cards of the work track map: the work execution cards, where both halves of a card
 * open the employee's contact.
 */
class TrackAdapter extends WorkExecuteAdapter {

    TrackAdapter(Context context, LayoutInflater inflater, List<WorkExecuteEmployee> items) {
        super(context, inflater, items);
    }

    List<WorkExecuteEmployee> getItems() {
        return getData();
    }

    void setItems(List<WorkExecuteEmployee> items) {
        setData(items);
    }

    void setOnTrackClickListener(OnTrackClickListener listener) {
        setListener(new TrackContactListener(listener));
    }
}
