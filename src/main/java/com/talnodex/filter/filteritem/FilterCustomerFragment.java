/*
 * Customer picker that fills its list from CustomerService instead of fragment arguments and keeps
 * picks in its own selectedItems list. Service results arrive through onResult and are handed to a
 * FilterHandler as Messages. Rows are replaced by paging and searching, and searchMode decides
 * which of the two load-more continues. Picks survive because toItems re-checks rebuilt rows by
 * code, and the getters read selectedItems rather than the adapter rows.
 */
package com.talnodex.filter.filteritem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talnodex.customer.CustomerService;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.dao.CustomerModle;
import com.talnodex.filter.filterentity.ItemModle;
import com.talnodex.management.R;
import com.talnodex.widget.ptrListview.LoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class FilterCustomerFragment extends FilterItemFragment implements MessageReceiver, LoadMoreListener {

    private CustomerService presenter;
    private Handler handler;
    private List<ItemModle> selectedItems;
    /**
     * 0 while browsing the full list and 1 after the search text changes; onLoadMore uses it to
     * pick which pager to continue.
     */
    private int searchMode= 0;
    public FilterCustomerFragment(){
        handler = new FilterHandler(this);
    }
    /**
     * Builds fresh rows and checks each one whose code matches a selected item's code. Example:
     * selected code "A" and customers A and B give row A checked and row B unchecked. Needs
     * selectedItems from loadItems and non-null selected codes.
     */
    List<ItemModle> toItems(List<CustomerModle> customerModles){
        List<ItemModle> itemModles = new ArrayList<ItemModle>();
        for (CustomerModle customerModle : customerModles) {
            ItemModle itemModle = new ItemModle();
            itemModle.setCheck(false);
            for (ItemModle selectedItem : selectedItems) {
                if(selectedItem.getCode().equals(customerModle.getCode())){
                    itemModle.setCheck(true);
                    break;
                }
            }

            itemModle.setCode(customerModle.getCode());
            itemModle.setName(customerModle.getName());
            itemModles.add(itemModle);
        }
        return itemModles;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void loadItems() {
        // Replaces the base version that reads arguments; selectedItems must exist before toItems,
        // onItemClick or the getters run.
        selectedItems = new ArrayList<>();

        presenter = new CustomerService(activity.getApplicationContext());
        presenter.setHandlerListener(this);
        presenter.loadCustomersAsync(null, 2);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change resets the service's search paging, then searches with the full current
        // text.
        searchMode = 1;
        presenter.resetSearchPage();
        presenter.searchCustomersAsync(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // There is no header offset here because initTitles removes the header view, so position
        // maps straight to the adapter index.
        ItemModle itemModle = adapter.getItemAt(position);
        itemModle.setCheck(!itemModle.isCheck());
        if(itemModle.isCheck()){
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_check);
            imageView.setImageResource(R.drawable.checkbox_select);
            selectedItems.add(itemModle);
        }
        else{
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_check);
            imageView.setImageResource(R.drawable.checkbox_normal);
            // Rows are rebuilt on search and load-more, so selected items are matched by code.
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                if (selectedItems.get(i).getCode().equals(itemModle.getCode())) {
                    selectedItems.remove(i);
                }
            }
        }
    }

    @Override
    public void onSearchCancel() {
        // Clearing the text fires onTextChanged through the watcher set in bindListeners, which
        // sets searchMode to 1 and starts a search. For that reason searchMode goes back to 0 only
        // after the full reload is requested.
        searchEdit.setText("");
        presenter.loadCustomersAsync(null, 2);
        searchMode = 0;
    }

    @Override
    public void initTitles() {
        topLeftText.setText("");
        topRightText.setText("确定");
        titleText.setText("客户");

        // This runs after bindListeners turned pull loading off, so this setting is the one that
        // takes effect.
        listView.setPullLoadEnable(true);
        listView.setOnMoreRefreshListener(this);
        listView.removeHeaderView(headView);
    }

    @Override
    public void onAllClick() {
    }

    @Override
    public void onLoadMore() {
        if(searchMode == 0)
            presenter.loadMoreCustomers(null, 2);
        else
            presenter.loadMoreSearch();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public <T> void onResult(T object) {
        Message message = (Message) object;
        handler.sendMessage(message);
    }

    @Override
    public String getSelectedCodes() {
        String s = "";
        for (ItemModle selectedCustomer : selectedItems) {
            // Joins only entries still flagged checked, in the order they were picked, and cuts
            // the trailing comma; no picks gives an empty string.
            s = selectedCustomer.isCheck() ? s + selectedCustomer.getCode() + "," : s;
        }
        return s.isEmpty() ? s : s.substring(0,s.lastIndexOf(","));
    }

    @Override
    public String getSelectedNames() {
        String s = "";
        for (ItemModle selectedCustomer : selectedItems) {
            s = selectedCustomer.isCheck() ? s + selectedCustomer.getName() + "," : s;
        }
        return s.isEmpty() ? s : s.substring(0,s.lastIndexOf(","));
    }

    @Override
    public void resetFilter() {
        super.resetFilter();

        // With selectedItems empty, rows fetched later are rebuilt unchecked by toItems.
        selectedItems.clear();

        List<ItemModle> items = adapter.getItems();
        for (ItemModle item : items) {
            item.setCheck(false);
        }
        adapter.notifyDataSetChanged();
    }
}
