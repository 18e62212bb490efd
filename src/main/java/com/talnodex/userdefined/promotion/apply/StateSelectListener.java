/*
 * Applies the chosen filter: it updates the label, reloads promotionList from the loader for the
 * chosen state and refreshes the adapter. It reaches the activity through the filter listener it
 * was created with.
 */
package com.talnodex.userdefined.promotion.apply;

import com.talnodex.exreport.widget.ActionSheetListener;
import com.talnodex.logutil.usertrack.UserTrackLogger;

class StateSelectListener implements ActionSheetListener {

    final StateFilterClickListener filterListener;

    StateSelectListener(StateFilterClickListener listener) {
        filterListener = listener;
    }

    @Override
    public void onSelect(int which) {
        UserTrackLogger.logButtonClick("sx_" + filterListener.activity.states[which]);
        filterListener.activity.stateFilterView.setText(filterListener.activity.states[which]);
        // The all-data label maps to an empty state, which PromotionsLoader treats as no filter;
        // any other label is queried as a state value.
        if (filterListener.activity.states[which].equals("全部数据")) {
            //加载全部数据
            filterListener.activity.promotionList = filterListener.activity.loader.getPromotionsByState("");
        } else {
            //加载对应状态数据
            filterListener.activity.promotionList = filterListener.activity.loader.getPromotionsByState(filterListener.activity.states[which]);
        }
        if (filterListener.activity.promotionList != null) {
            filterListener.activity.adapter.setItems(filterListener.activity.promotionList);
            filterListener.activity.adapter.notifyDataSetChanged();
        }
    }

}
