/*
 * Handles taps on the photo grid of the apply detail screen. It starts the add-photo flow only
 * when the tapped cell is the last one and holds the string form of defaultPhotoResId. Taps on
 * real photos do nothing.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

class ApplyImageItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ApplyDetailActivity activity;

    ApplyImageItemClickListener(ApplyDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (position == activity.photoPaths.size() - 1 && String.valueOf(activity.defaultPhotoResId).equals(activity.photoPaths.get(position)))
        {
            activity.onAddPhotoClick();
        }
    }
}
