package com.talnodex.userdefined.upgrade;

import android.view.View;

class DelayClickListener implements View.OnClickListener {
    final UpgradeHandler handler;

    DelayClickListener(UpgradeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        // 5 * 60 * 1000 = 300000 ms: hides the prompt until five minutes later.
        handler.scheduleTipsDelayed(5 * 60 * 1000);
    }
}
