package com.talnodex.fragment;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talnodex.util.ImHelper;

/**
 * A head image that fails to load is replaced by the person's default head.
 */
class HeadImageLoadListener extends SimpleImageLoadingListener {
    final IMWorkPersonalFragment fragment;

    HeadImageLoadListener(IMWorkPersonalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ((ImageView) view).setImageResource(ImHelper.getDefaultHeadRes(fragment.userId));
    }
}
