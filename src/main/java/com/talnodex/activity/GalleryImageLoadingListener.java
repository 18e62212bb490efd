/*
 * Image loader callback bound to one row's view holder. When a load starts, it fills the thumbnail
 * with the ts_line_color colour, so a reused row does not show its previous picture.
 */
package com.talnodex.activity;

import android.view.View;

import com.talnodex.management.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class GalleryImageLoadingListener extends SimpleImageLoadingListener {

    final GalleryAdapter adapter;

    final GalleryViewHolder holder;

    GalleryImageLoadingListener(GalleryAdapter a, GalleryViewHolder h) {

        adapter = a;
        holder = h;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.thumbView.setImageResource(R.color.ts_line_color);
        super.onLoadingStarted(imageUri, view);
    }
}
