/*
 * Opens the fixed gzq admin page through the guide activity's openUrl when the link view is
 * clicked.
 */
package com.talnodex.activity;

import android.view.View;

class GuideGzqLinkListener implements View.OnClickListener {
    final GuideExplainActivity activity;

    GuideGzqLinkListener(GuideExplainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v)
    {
        activity.openUrl("https://plugin.vendor.example/demo/admin.html?mod=gzq");
    }
}
