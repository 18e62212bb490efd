/*
 * Opens PromotionDynamicActivity for a tapped row, but only when the module check passes and the
 * list is not empty. It passes module ids, title, button label and the row id as extras. It stores
 * the row's customer and promotion fields in preferences. It starts the screen with request code
 * 1009, which makes the activity reload the cache on return.
 */
package com.talnodex.userdefined.promotion.execute;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.convertible.PromotionDynamicActivity;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.util.PreferenceHelper;

class SalesItemClickListener implements AdapterView.OnItemClickListener {
    final SalesExecutiveActivity activity;

    SalesItemClickListener(SalesExecutiveActivity salesExecutiveActivity) {
        activity = salesExecutiveActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing unless module element "52" exists within "31" and there is at least one
        // row.
        if ((activity.isPresent("52", "31")) && activity.salesList != null
                && activity.salesList.size() != 0) {
            // 统计 列表item点击
            UserTrackLogger.logListItemClick("lb",position);
            Intent intent = new Intent();
            intent.setClass(activity, PromotionDynamicActivity.class);
            intent.putExtra("moduleid", "52");
            intent.putExtra("modulesid", "31");
            intent.putExtra("titleName", "促销执行");
            intent.putExtra("btnName", "提交");
            // toString on a missing map value throws NullPointerException, so each row needs id,
            // poiName, promotionNum, startTime, endTime and code.
            intent.putExtra("executeId", activity.salesList.get(position).get("id").toString());
            PreferenceHelper p = PreferenceHelper.getInstance(activity.getApplicationContext());
            // Keys are prefixed with the value stored under "id". If that value is "u7", this key
            // becomes "u7_v30_md_customer_name".
            p.setValue(p.getValue("id") + "_v30_md_customer_name", activity.salesList.get(position).get("poiName").toString());
            p.setValue(p.getValue("id") + "_v30_bd_promotion_code", activity.salesList.get(position).get("promotionNum").toString());
            p.setValue(p.getValue("id") + "_v30_bd_promotion_starttime", activity.salesList.get(position).get("startTime").toString());
            p.setValue(p.getValue("id") + "_v30_bd_promotion_endtime", activity.salesList.get(position).get("endTime").toString());
            p.setValue(p.getValue("id") + "_v30_md_customer_code", activity.salesList.get(position).get("code").toString());
            // 1009 matches the request code that onActivityResult checks before reloading.
            activity.startActivityForResult(intent, 1009);
        }
    }
}
