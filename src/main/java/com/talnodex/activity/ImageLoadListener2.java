/*
 * Loads the full-size image for ImageActivity. It shows any cached copy at once, then swaps in the
 * downloaded bitmap when loading ends. If loading fails, it shows a default resource. The bitmap
 * always goes into the activity's shared bitmap field before showBitmap is called.
 */
package com.talnodex.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.talnodex.application.SOSApplication;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

class ImageLoadListener2 implements ImageLoadingListener {

    final ImageActivity activity;

    final String imageUrl;

    final int defaultResId;

    ImageLoadListener2(ImageActivity activity, String imageUrl, int defaultResId) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.defaultResId = defaultResId;
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
        // The loaded bitmap replaces any cached copy shown when loading started.
        this.activity.bitmap = loadedImage;
        this.activity.showBitmap();
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason failReason) {
        // The default is decoded from defaultResId so that the screen still has an image to show.
        this.activity.bitmap = BitmapFactory.decodeResource(
                this.activity.context.getResources(),
                this.defaultResId);
        this.activity.showBitmap();
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
        // The path comes from the global loader's disc cache for imageUrl. That is the URL given
        // at construction, not the uri argument.
        String path = SOSApplication.getGlobalImageLoader().getDiscCache().get(this.imageUrl).getPath();
        // decodeBitmapFile may return null when no usable cached file exists. In that case nothing
        // is shown until loading completes or fails.
        this.activity.bitmap = ImageActivity.decodeBitmapFile(new File(path));

        if (activity.bitmap != null) {
            this.activity.imageView.setImageBitmap(this.activity.bitmap);
            // Display metrics are set up before the touch listener is attached, because that
            // listener reads displayMetrics while zooming.
            this.activity.initDisplayMetrics();
            this.activity.imageView.setOnTouchListener(new ImageTouchListener(this.activity));
        }
    }
}
