/*
 * Holds a row's thumbnail and selection-mark views, so GalleryAdapter can rebind reused rows
 * without calling findViewById again.
 */
package com.talnodex.activity;

import android.widget.ImageView;

public class GalleryViewHolder {
    ImageView thumbView;
    ImageView selectedMark;
    final GalleryAdapter adapter;

    public GalleryViewHolder(GalleryAdapter a) {

        adapter = a;
    }
}
