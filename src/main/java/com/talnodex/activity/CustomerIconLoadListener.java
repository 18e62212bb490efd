package com.talnodex.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talnodex.util.ImHelper;

/**
 * A customer picture that cannot be loaded is replaced by the default head chosen from the
 * customer code.
 */
class CustomerIconLoadListener extends SimpleImageLoadingListener {
    final CustomerDetailActivity activity;

    CustomerIconLoadListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (view instanceof ImageView && activity.customer != null) {
            ((ImageView) view).setImageResource(ImHelper.getCustomerHeadRes(activity.customer.getCode()));
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage == null && view instanceof ImageView && activity.customer != null) {
            ((ImageView) view).setImageResource(ImHelper.getCustomerHeadRes(activity.customer.getCode()));
        }
    }
}
