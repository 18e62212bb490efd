package com.talnodex.adapter;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talnodex.management.R;

/**
 * A page image that fails to load shows the default picture instead of staying empty.
 */
class ImagePageLoadListener extends SimpleImageLoadingListener {

    final ImagePagerAdapter adapter;

    ImagePageLoadListener(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ((ImageView) view).setImageResource(R.drawable.defaultimg);
    }
}
