/*
 * Ties an image load to an ImageDetailFragment. It shows the progress bar on start, hides it and
 * refreshes the photo attacher when the bitmap arrives, and on failure shows a toast whose text
 * depends on the failure type.
 */
package com.talnodex.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener
{
    final ImageDetailFragment fragment;

    ImageLoadListener(final ImageDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(final String imageUri, final View view)
    {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason)
    {
        String message = null;
        // Unknown and unlisted failure types share the same generic message.
        switch (failReason.getType())
        {
            case IO_ERROR:
                message = "无效图片地址";
                break;
            case DECODING_ERROR:
                message = "图片无法显示";
                break;
            case NETWORK_DENIED:
                message = "网络有问题，无法下载";
                break;
            case OUT_OF_MEMORY:
                message = "图片太大无法显示";
                break;
            case UNKNOWN:
                message = "未知的错误";
                break;
            default:
                message = "未知的错误";
                break;

        }

        // Once the fragment is detached, getActivity is null, so neither the toast nor the
        // progress update happens.
        if (fragment.getActivity() != null)
        {
            Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();

            fragment.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage)
    {
        fragment.progressBar.setVisibility(View.GONE);
        // Refreshes the zoom attacher so that it measures the newly loaded drawable.
        fragment.photoAttacher.update();
    }

    @Override
    public void onLoadingCancelled(final String imageUri, final View view)
    {
    }
}
