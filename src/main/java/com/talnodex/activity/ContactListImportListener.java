/*
 * Import-from-card menu item. It starts a business card scan unless the list already holds eight
 * or more contacts; in that case a toast states the limit.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.PopupWindow;

import com.talnodex.util.CardScanHelper;
import com.talnodex.util.DensityUtil;

/**
 * 导入联系人事件
 */
class ContactListImportListener implements View.OnClickListener {

    /**
     * 实例引用
     */
    final ContactListActivity activity;

    /**
     * 引用菜单
     */
    final PopupWindow popup;

    /**
     * 构造
     */
    ContactListImportListener(ContactListActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (activity.contactList != null && activity.contactList.size() >= 8) {
            DensityUtil.showToast(activity.context, "最多8个联系人哦～");
        } else {
            CardScanHelper.startCardScan(activity.activity);
        }
        // The popup closes in both branches. A null contact list counts as empty, so scanning is
        // allowed.
        popup.dismiss();
    }

}
