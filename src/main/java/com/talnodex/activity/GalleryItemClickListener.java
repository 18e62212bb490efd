/*
 * Handles taps in the gallery grid by toggling the tapped image. It then enables the confirm view
 * only while at least one image is selected.
 */
package com.talnodex.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.management.R;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final CustomGalleryActivity activity;

    GalleryItemClickListener(final CustomGalleryActivity a) {

        activity = a;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        activity.imageAdapter.toggleSelection(v, position);
        if (activity.imageAdapter.getSelectedItems().size() > 0) {

            activity.confirmView.setEnabled(true);
            // The enabled state restores the styled text appearance; the disabled state turns the
            // text grey with #999999.
            activity.confirmView.setTextAppearance(activity,
                    R.style.new_comm_range_textview);

        } else {
            activity.confirmView.setEnabled(false);
            activity.confirmView.setTextColor(Color.parseColor("#999999"));
        }
    }

}
