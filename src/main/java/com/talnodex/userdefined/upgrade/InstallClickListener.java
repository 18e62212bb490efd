package com.talnodex.userdefined.upgrade;

import android.content.Context;
import android.view.View;

class InstallClickListener implements View.OnClickListener {
    final UpgradeHandler handler;
    final Context context;

    InstallClickListener(UpgradeHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The prompt is rescheduled before installing. A failed install's dismissTips cancels that
        // reschedule.
        handler.scheduleTipsDelayed(5 * 60 * 1000);
        handler.installLatestApk(context);
    }
}
