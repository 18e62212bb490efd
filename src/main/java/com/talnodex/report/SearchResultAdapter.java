/*
 * Shows search matches as name and phone rows. The source list is held in items and the current
 * matches in filteredItems, which SearchResultFilter fills with SearchResultItem objects. Rows,
 * getItem and getItemCode all read filteredItems, so nothing shows until a filter pass has run.
 */
package com.talnodex.report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.talnodex.management.R;

import java.util.ArrayList;

/**
 * 搜索结果适配器
 */
public class SearchResultAdapter<T> extends BaseAdapter implements Filterable {

    private LayoutInflater inflater;
    ArrayList<T> items;
    ArrayList filteredItems;
    private SearchResultFilter filter;
    /**
     * Read by SearchResultFilter on each pass; changing it affects only the next filtering.
     */
    int searchMode ;

    public SearchResultAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = new ArrayList<T>();
    }

    public int getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    /*
     * searchMode = 0 时数据为 VisitInfo类型
     * searchMode = 1、2、3 时数据为 Organization类型
     */


    public String getItemCode(int position){
        // Positions index filteredItems, not items, so codes match what the list shows.
        return ((SearchResultItem) filteredItems.get(position)).code;
    }

    public void setItems(ArrayList<T> items) {
        // Clearing notifies, so an open list drops the shown results at once.
        if (filteredItems != null) {
            filteredItems.clear();
            notifyDataSetChanged();
        }
        // The new source is not filtered here; matches appear after the next filter call.
        this.items = items;
    }

    @Override
    public int getCount() {
        return filteredItems == null ? 0 : filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the match's name string rather than the source object.
        return ((SearchResultItem) filteredItems.get(position)).name;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.report_search_item, viewGroup, false);
        }
        ((TextView)view.findViewById(R.id.report_search_name)).setText(
                ((SearchResultItem) filteredItems.get(i)).name
        );
        ((TextView)view.findViewById(R.id.report_search_phone)).setText(
                ((SearchResultItem) filteredItems.get(i)).phone
        );
        return view;
    }

    @Override
    public Filter getFilter() {
        // One filter per adapter, created on first request and reused after that.
        if (filter == null) {
            filter = new SearchResultFilter(this);
        }
        return filter;
    }
}
