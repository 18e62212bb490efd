/*
 * Opens the fixed kq admin page through the guide activity's openUrl when the link view is
 * clicked.
 */
package com.talnodex.activity;

import android.view.View;

class GuideKqLinkListener implements View.OnClickListener {
    final GuideExplainActivity activity;

    GuideKqLinkListener(GuideExplainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v)
    {
        activity.openUrl("https://plugin.vendor.example/demo/admin.html?mod=kq");
    }
}
