/*
 * Handles actions on the photo list of the task execution screen. A click on a real photo path
 * opens it in ImageActivity, and an empty path or the add-photo placeholder opens the camera.
 * Removing an item deletes its file and its list entry, then restores a missing placeholder.
 */
package com.talnodex.activity;

import android.content.Intent;

import com.talnodex.adapter.OnItemActionListener;
import com.talnodex.logutil.usertrack.UserTrackLogger;

import java.io.File;

class WorkTaskExecuteImageListener implements OnItemActionListener {
    final WorkTaskExecuteActivity activity;

    WorkTaskExecuteImageListener(WorkTaskExecuteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        String path = activity.photoList.get(position);
        if (path != null && !path.isEmpty() && !path.contains(String.valueOf(activity.addPhotoResId))) {
            Intent intent = new Intent(activity.getApplicationContext(), ImageActivity.class);
            intent.putExtra("img_url", path);
            activity.startActivity(intent);
        } else {
            activity.openCamera();
        }
    }

    @Override
    public void onItemRemove(int position) {
        UserTrackLogger.logButtonClick("sczp");
        File file = new File(activity.photoList.get(position));
        if (file.isFile())
            file.delete();
        activity.photoList.remove(position);
        // The placeholder returns only if it is absent and fewer than nine entries remain.
        // Removing one of nine photos leaves eight, so the placeholder becomes the ninth entry.
        if (!activity.photoList.contains(String.valueOf(activity.addPhotoResId)) && activity.photoList.size() < 9)
            activity.photoList.add(String.valueOf(activity.addPhotoResId));
        activity.photoAdapter.notifyDataSetChanged();
    }
}
