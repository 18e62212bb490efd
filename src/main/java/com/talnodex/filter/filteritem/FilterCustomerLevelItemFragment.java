/*
 * Customer-level picker that keeps the base flow: rows come from the fragment arguments, the
 * search bar is hidden, and the "全部" header toggles every row at once. Codes and names come from
 * the base getters, which read the checked flags on the adapter rows.
 */
package com.talnodex.filter.filteritem;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.talnodex.filter.filterentity.ItemModle;
import com.talnodex.management.R;

import java.util.List;

public class FilterCustomerLevelItemFragment extends FilterItemFragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        searchLayout.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表首行是"全部"头部视图
        ItemModle itemModle = adapter.getItemAt(position - 1);
        // Flips the flag and repaints only the tapped view's icon; getView draws the same icon the
        // next time the row is bound.
        itemModle.setCheck(!itemModle.isCheck());
        if(itemModle.isCheck()){
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_check);
            imageView.setImageResource(R.drawable.checkbox_select);
        }
        else{
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_check);
            imageView.setImageResource(R.drawable.checkbox_normal);
        }
    }

    @Override
    public void onSearchCancel() {
    }

    @Override
    public void initTitles() {
        topLeftText.setText("");
        topRightText.setText("确定");
        titleText.setText("客户等级");
    }

    @Override
    public void onAllClick() {
        // The header's tag holds the toggle state as "0" or "1" and must be set before the first
        // click, since getTag().toString() is called on it. From "0" every row is checked and the
        // tag becomes "1". From "1" every row is unchecked and the tag returns to "0".
        if(allLayout.getTag().toString().equals("0")){
            checkIcon.setImageResource(R.drawable.checkbox_select);
            allLayout.setTag("1");
            List<ItemModle> items = adapter.getItems();
            for (ItemModle item : items) {
                item.setCheck(true);
            }
            // notifyDataSetChanged redraws every visible row from the updated flags.
            adapter.notifyDataSetChanged();
        }else{
            checkIcon.setImageResource(R.drawable.checkbox_normal);
            allLayout.setTag("0");

            List<ItemModle> items = adapter.getItems();
            for (ItemModle item : items) {
                item.setCheck(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void resetFilter() {
        super.resetFilter();

        List<ItemModle> items = adapter.getItems();
        for (ItemModle item : items) {
            item.setCheck(false);
        }
        adapter.notifyDataSetChanged();
    }
}
