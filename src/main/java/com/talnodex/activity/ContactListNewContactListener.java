/*
 * New-contact menu item. It opens the add-contact screen for a result under request code 200
 * unless eight contacts already exist, and it closes the popup either way.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.talnodex.util.DensityUtil;

/**
 * 新建联系人事件
 */
class ContactListNewContactListener implements View.OnClickListener {

    /**
     * 联系人列表实例
     */
    final ContactListActivity activity;

    /**
     * 引用菜单
     */
    final PopupWindow popup;

    /**
     * 构造
     */
    ContactListNewContactListener(ContactListActivity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (activity.contactList != null && activity.contactList.size() >= 8) {
            DensityUtil.showToast(activity.context, "最多8个联系人哦～");
        } else {
            Intent intent = new Intent(activity.activity, ContactAddActivity.class);
            // The new contact's position is the next index after the current list. For example,
            // three contacts give position 3, and a null list gives 0.
            intent.putExtra("pos", activity.contactList != null ? activity.contactList.size() : 0);
            activity.startActivityForResult(intent, 200);
        }
        popup.dismiss();
    }

}
