/*
 * Opens the fixed sp admin page through the guide activity's openUrl when the link view is
 * clicked.
 */
package com.talnodex.activity;

import android.view.View;

class GuideSpLinkListener implements View.OnClickListener {
    final GuideExplainActivity activity;

    GuideSpLinkListener(GuideExplainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v)
    {
        activity.openUrl("https://plugin.vendor.example/demo/admin.html?mod=sp");
    }
}
