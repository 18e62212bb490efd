package com.talnodex.widget;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The result list of a search screen.
 */
public class SearchListFragment extends ListFragment {
    private SearchListCallback callback;
    private AdapterView.OnItemClickListener itemClickListener;

    public void setCallback(SearchListCallback callback) {
        this.callback = callback;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public ListAdapter getAdapter() {
        return getListAdapter();
    }

    public void setAdapter(ListAdapter adapter) {
        setListAdapter(adapter);
    }

    /**
     * Shows the list (true) or the progress in its place (false); ignored before the view exists.
     */
    public void setListShown(boolean shown, boolean animate) {
        if (getView() == null) {
            return;
        }
        if (animate) {
            setListShown(shown);
        } else {
            setListShownNoAnimation(shown);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(l, v, position, id);
        }
    }
}
