/*
 * Opens DialogHelper's single-choice dialog with the prompt "请选择" (please choose) and the
 * activity's current stateNames. The first entry is the all-data label whenever any state exists,
 * and the choice is passed to OrderFilterSelectListener.
 */
package com.talnodex.userdefined.order;

import android.view.View;

import com.talnodex.exreport.widget.DialogHelper;

import java.util.Arrays;

class StateFilterClickListener implements View.OnClickListener {

    final OrderManagerActivity activity;

    StateFilterClickListener(OrderManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.getInstance(activity).showSingleChoiceDialog("请选择", 0, Arrays.asList(activity.stateNames), new OrderFilterSelectListener(this));
    }
}
