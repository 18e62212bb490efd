/*
 * On the first tap of the more button, shows the optional address, website, birthday and social
 * sections of the add-contact form. It creates one row in each section and then hides the button.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;

/**
 * 显示更多事件
 */
class ContactAddShowMoreListener implements View.OnClickListener {

    /**
     * 界面实例
     */
    final ContactAddActivity activity;

    /**
     * 构造
     */
    ContactAddShowMoreListener(ContactAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("gdxx");
        // The address section's visibility stands for all four sections. Once they are shown,
        // further taps do nothing, so rows are not created twice.
        if (activity.addrLayout.getVisibility() == View.GONE) {
            activity.addrLayout.setVisibility(View.VISIBLE);
            activity.addAddrBtn.setVisibility(View.VISIBLE);
            activity.createRow(R.id.add_addr, null);
            activity.websiteLayout.setVisibility(View.VISIBLE);
            activity.addWebsiteBtn.setVisibility(View.VISIBLE);
            activity.createRow(R.id.add_website, null);
            activity.birthdayLayout.setVisibility(View.VISIBLE);
            activity.addBirthdayBtn.setVisibility(View.VISIBLE);
            activity.createRow(R.id.add_birthday, null);
            activity.socialLayout.setVisibility(View.VISIBLE);
            activity.addSocialBtn.setVisibility(View.VISIBLE);
            activity.createRow(R.id.add_social, null);
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            activity.moreBtn.setVisibility(View.INVISIBLE);
        }
    }

}
