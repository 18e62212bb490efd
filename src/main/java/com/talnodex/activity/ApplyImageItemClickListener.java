package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

class ApplyImageItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final ApplyDetailActivity activity;

    ApplyImageItemClickListener(ApplyDetailActivity applydetailactivity)
    {
        activity = applydetailactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Only the last cell counts, and only while it holds the add tag. Clicks on real photos do
        // nothing here.
        if (i == activity.photoPaths.size() - 1 && String.valueOf(activity.defaultPhotoResId).equals(activity.photoPaths.get(i)))
        {
            activity.onAddPhotoClick();
        }
    }
}
