/*
 * Opens the camera only when the tapped cell is the last one and holds the add-photo placeholder,
 * which is addPhotoResId as a string. Taps on photos do nothing here.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

class WorkTaskExecuteImageItemClickListener implements AdapterView.OnItemClickListener {
    final WorkTaskExecuteActivity activity;

    WorkTaskExecuteImageItemClickListener(WorkTaskExecuteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (position == activity.photoList.size() - 1 && String.valueOf(activity.addPhotoResId).equals(activity.photoList.get(position)))
            activity.openCamera();
    }
}
