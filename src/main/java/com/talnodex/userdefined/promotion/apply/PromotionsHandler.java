/*
 * Main-thread dispatcher for PromotionsActivity's list and detail results. Every message first
 * ends any pull-to-refresh animation. List codes rebind or replace promotionList, network codes
 * show an alert, and detail codes act only while the progress dialog is still up, so a reply that
 * arrives after the dialog closed is dropped.
 */
package com.talnodex.userdefined.promotion.apply;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talnodex.exreport.widget.DialogHelper;

import java.util.ArrayList;

class PromotionsHandler extends Handler {

    final PromotionsActivity activity;

    PromotionsHandler(PromotionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refreshLayout.refreshComplete();
        switch (msg.what) {
            case 1001:
                activity.dissmissProgress();
                // Cached-load result: this is where the adapter is first set on the list view.
                activity.adapter.setItems(activity.promotionList);
                activity.listView.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
                if(activity.promotionList.size() == 0){
                    activity.emptyTipView.setVisibility(View.VISIBLE);
                }else{
                    activity.emptyTipView.setVisibility(View.GONE);
                }
                break;
            case 1048592:
                // msg.obj must be an ArrayList of row maps; it replaces the activity's list before
                // updateView reloads the states and redraws.
                activity.promotionList = (ArrayList)msg.obj;
                activity.updateView();
                break;

            case 1048594:
                activity.showAlert("提示", "连接服务器超时，请重试", "确定");
                break;
            case 1048593:
                activity.showAlert("提示","网络信号差，请稍后再试", "确定");
                break;
            case 1048595:
                activity.showAlert("提示","网络未连接，请检查网络设置后重试", "确定");
                break;
            case 9437200:
                if (DialogHelper.getInstance(activity).isProgressShowing()) {
                    activity.hideProgress();
                    String xml = (String)msg.obj;
                    activity.showDetail("促销详情", xml);

                }
                break;
            case 9437201:
                if (DialogHelper.getInstance(activity).isProgressShowing()) {
                    activity.hideProgress();
                    // The failure text goes through the same parse-and-show path as a real detail
                    // reply.
                    String xml = "数据加载失败";
                    activity.showDetail("促销详情", xml);
                }
                break;

        }
    }

}
