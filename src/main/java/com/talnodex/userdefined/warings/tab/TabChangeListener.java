/*
 * Relays every tab switch on the warning tab host to WaringTabActivity.updateTabStyles, so
 * highlight colours and backgrounds follow the newly current tab.
 */
package com.talnodex.userdefined.warings.tab;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener{
    final WaringTabActivity activity;

    TabChangeListener( WaringTabActivity activity) {
        this.activity = activity;
    }

    // 改变tabhost的selected状态
    @Override
    public void onTabChanged(String tabId) {
        activity.updateTabStyles(activity.tabHost);
    }
}//Of TabChangeListener
