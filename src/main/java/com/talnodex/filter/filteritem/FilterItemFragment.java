/*
 * Shared base for checkable list filters. onCreateView inflates the page, creates the adapter and
 * adds the "全部" header. onActivityCreated then wires listeners, loads rows and lets the subclass
 * set titles, in that order. The right title button copies checked codes and names into the
 * FilterContainer host's selection and reports completion with true, while the left button reports
 * false. Subclasses supply the titles and the select-all and search-cancel actions, and may
 * replace loadItems or the getters.
 */
package com.talnodex.filter.filteritem;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.filter.FilterContainer;
import com.talnodex.filter.adapter.ItemModleAdapter;
import com.talnodex.filter.filterentity.ItemModle;
import com.talnodex.management.R;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;

import java.util.List;

public abstract class FilterItemFragment extends FilterFragment
        implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    public TextView topLeftText;
    public TextView topRightText;
    public TextView titleText;
    public RelativeLayout searchLayout;
    public ClearEditText searchEdit;
    public TextView searchCancelText;
    public ItemModleAdapter adapter;
    public ClassicLoadMoreListView listView;
    public View headView;
    public RelativeLayout allLayout;
    public ImageView checkIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.filter_item_fragment, null);
        bindViews(parentView);
        initHeadView();

        return parentView;
    }

    private void initHeadView(){
        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        headView = inflater.inflate(R.layout.filter_normal_item_head,null);
        allLayout = (RelativeLayout) headView.findViewById(R.id.rl_all_layout);
        checkIcon = (ImageView) headView.findViewById(R.id.iv_check);
        // While this header stays attached, onItemClick counts it as position 0.
        listView.addHeaderView(headView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // bindListeners needs allLayout, which exists only after onCreateView. initTitles runs
        // last so subclasses can override settings made here, such as pull loading or the header.
        bindListeners();
        loadItems();
        initTitles();

    }

    public void loadItems(){
        // Expects arguments holding a parcelable list under "itemModle" with at least one element;
        // missing arguments or an empty list throw here. The adapter keeps this list itself, so
        // checking rows changes these objects.
        Bundle bundle = getArguments();

        // 第一个元素即为整个条目列表
        List<ItemModle> itemModle = (List<ItemModle>) bundle.getParcelableArrayList("itemModle").get(0);
        adapter.setItems(itemModle);
        adapter.notifyDataSetChanged();
    }

    private void bindViews(View parentView){
        topLeftText = (TextView) parentView.findViewById(R.id.top_left_text);
        topRightText = (TextView) parentView.findViewById(R.id.top_right_text);
        titleText = (TextView) parentView.findViewById(R.id.top_activity_name);
        searchLayout = (RelativeLayout) parentView.findViewById(R.id.search_layout);
        searchEdit = (ClearEditText) parentView.findViewById(R.id.cet_search);
        searchCancelText = (TextView) parentView.findViewById(R.id.search_cancel);
        listView = (ClassicLoadMoreListView) parentView.findViewById(R.id.listview);
        adapter = new ItemModleAdapter(activity.getApplicationContext());
        listView.setAdapter(adapter);
    }

    private void bindListeners(){
        topLeftText.setOnClickListener(this);
        topRightText.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchCancelText.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Pull-to-load is off by default; paging subclasses such as the customer picker turn it on
        // again in initTitles.
        listView.setPullLoadEnable(false);
        allLayout.setOnClickListener(this);
    }

    @Override
    public void back() {
        // Leaves the host's selection as it is and reports completion with false.
        host.onFilterComplete(false, ((FilterContainer)host).buildResult(0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_text :
                back();
                break;
            case R.id.top_right_text:
                // Without a host nothing happens; a host must be a FilterContainer for these casts
                // to succeed.
                if(host != null){
                    ((FilterContainer)this.host).selection.setCodes(getSelectedCodes());
                    ((FilterContainer)this.host).selection.setNames(getSelectedNames());
                    host.onFilterComplete(true, ((FilterContainer)this.host).buildResult(0));
                }
                break;
            case R.id.rl_all_layout:
                onAllClick();
                break;
            case R.id.search_cancel:
                onSearchCancel();
                break;
            default:
                break;
        }
    }

    public abstract void onSearchCancel();

    public String getSelectedCodes(){
        String s = "";

        List<ItemModle> items = adapter.getItems();
        for (ItemModle item : items) {
            // Joins the codes of checked rows in list order and cuts the trailing comma. Example:
            // A checked, B unchecked and C checked build "A,C," and return "A,C"; no checked rows
            // return an empty string.
            s = item.isCheck() ? s + item.getCode() + "," : s;
        }

        return s.isEmpty() ? s : s.substring(0,s.lastIndexOf(","));
    }

    public String getSelectedNames(){
        String s = "";

        List<ItemModle> items = adapter.getItems();
        for (ItemModle item : items) {
            // Same joining as getSelectedCodes but over names, so both strings list the same rows
            // in the same order.
            s = item.isCheck() ? s + item.getName() + "," : s;
        }

        return s.isEmpty() ? s : s.substring(0,s.lastIndexOf(","));
    }

    public abstract void initTitles();
    public abstract void onAllClick();
}
