package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

class WorkTaskExecuteImageItemClickListener implements AdapterView.OnItemClickListener {
    final WorkTaskExecuteActivity activity;

    WorkTaskExecuteImageItemClickListener(WorkTaskExecuteActivity worktaskexecuteactivity) {
        activity = worktaskexecuteactivity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long id) {
        // Only the last cell opens the camera, and only when it holds the add-photo placeholder.
        if (i == activity.photoList.size() - 1 && String.valueOf(activity.addPhotoResId).equals(activity.photoList.get(i)))
            activity.openCamera();
    }
}
