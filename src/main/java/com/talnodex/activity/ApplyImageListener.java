package com.talnodex.activity;

import android.content.Intent;

import com.talnodex.adapter.OnItemActionListener;

import java.io.File;

/**
 * Opens, adds or removes entries in photoPaths. An entry holding defaultPhotoResId stands for the "add"
 * cell.
 */
class ApplyImageListener
    implements OnItemActionListener
{

    final ApplyDetailActivity activity;

    ApplyImageListener(ApplyDetailActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(int position)
    {
        String path = activity.photoPaths.get(position);
        // Null, empty or tag-bearing entries count as the add cell, so they start adding a photo
        // instead of opening the viewer.
        if (path != null && !path.isEmpty() && !path.contains(String.valueOf(activity.defaultPhotoResId)))
        {
            Intent intent = new Intent(activity.hostActivity, ImageActivity.class);
            intent.putExtra("img_url", path);
            activity.startActivity(intent);
            return;
        } else
        {
            activity.onAddPhotoClick();
            return;
        }
    }

    public void onItemRemove(int position)
    {
        // The backing file is deleted before its entry is dropped. Paths that are not files are
        // only removed from the list.
        File file = new File(activity.photoPaths.get(position));
        if (file.isFile())
        {
            file.delete();
        }
        activity.photoPaths.remove(position);
        // Put the "add photo" entry back while there is room for more photos
        if (!activity.photoPaths.contains(String.valueOf(activity.defaultPhotoResId)) && activity.photoPaths.size() < 6)
        {
            activity.photoPaths.add(String.valueOf(activity.defaultPhotoResId));
        }
        activity.photoAdapter.notifyDataSetChanged();
    }
}
