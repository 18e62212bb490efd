/*
 * Closes CustomGalleryActivity with RESULT_OK and the selected image paths as the all_path string
 * array. When the activity was opened from feedback, each image is first compressed through
 * ImageCompressor, and the path it returns is used instead.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class GalleryConfirmClickListener implements View.OnClickListener {

    final CustomGalleryActivity activity;

    GalleryConfirmClickListener(final CustomGalleryActivity a) {

        activity = a;
    }

    public void onClick(View v) {
        ArrayList<GalleryItem> items = activity.imageAdapter.getSelectedItems();
        String[] all_path = new String[items.size()];

        for (int i = 0; i < all_path.length; i++) {
            if (activity.fromFeedback) {
                // The time is read again for each image and passed to compressImage along with
                // that image's path.
                long curTime = System.currentTimeMillis();
                all_path[i] = com.talnodex.util.ImageCompressor
                        .getInstance(activity).compressImage(
                                items.get(i).path, curTime);
            } else {
                all_path[i] = items.get(i).path;
            }
        }

        Intent data = new Intent().putExtra("all_path", all_path);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
