/*
 * Handles a pick from the visit search dropdown. It hides the keyboard, returns the toolbar from
 * search mode to its normal buttons, and then filters the visit list by the code stored for the
 * chosen row.
 */
package com.talnodex.report;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.talnodex.management.R;

/**
 * 拜访统计搜索框下拉列表点击监听器
 *
 */
class VisitItemClickListener implements AdapterView.OnItemClickListener {
    final VisitActivity activity;

    VisitItemClickListener(VisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 首先要隐藏键盘
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard state rather than forcing it hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // 隐藏编辑框
        activity.searchEditText.setVisibility(View.GONE);
        // Clearing the text leaves the field empty the next time it is made visible.
        activity.searchEditText.setText("");

        // Puts back the default back icon and shows the refresh and search buttons.
        activity.backView.setImageResource(R.drawable.top_left_img);
        activity.refreshButton.setVisibility(View.VISIBLE);
        activity.searchButton.setVisibility(View.VISIBLE);
        // 获取到点击的标识ID
        String flag = activity.searchAdapter.getItemCode(position);
        // 加入查询条件中
        activity.visitAdapter.filterVisits(flag);
    }
}
