/*
 * Closes the custom gallery screen when its back button is tapped, without setting a result.
 */
package com.talnodex.activity;

import android.view.View;

/**
 * 返回事件
 */
class CustomGalleryBackListener implements View.OnClickListener {

    /**
     * 界面实例
     */
    final CustomGalleryActivity activity;

    /**
     * 构造
     */
    CustomGalleryBackListener(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
