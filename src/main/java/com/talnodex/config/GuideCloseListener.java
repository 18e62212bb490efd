package com.talnodex.config;

import android.view.View;

import com.talnodex.widget.GuideDialog;
import com.talnodex.widget.OnGuideClickListener;

/**
 * 点击引导图后关闭引导框
 */
final class GuideCloseListener implements OnGuideClickListener {
    GuideDialog dialog;

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
