/*
 * Receives the organization tree from the loader that the popup's constructor starts, and binds it
 * to the popup on the handler's thread. A message with what 1 always binds. A message with what 2
 * binds only when arg1 is zero; otherwise it shows a short toast and leaves the popup unbound.
 * Other what values are ignored.
 */
package com.talnodex.exreport.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talnodex.exreport.dao.OrganizationGroups;

class LoadHandler extends Handler {

    final OrganizationPopup popup;

    LoadHandler(OrganizationPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                popup.treeData = (OrganizationGroups) msg.obj;
                popup.bindData(popup.treeData);
                break;
            case 2:
                // a non-zero arg1 signals a network failure
                if (msg.arg1 != 0) {
                    Toast.makeText(popup.context, "网络信号差，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    popup.treeData = (OrganizationGroups) msg.obj;
                    popup.bindData(popup.treeData);
                }
                break;
        }
    }
}
