/*
 * Closes the hosting activity when the photo in an ImageDetailFragment is tapped.
 */
package com.talnodex.widget;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

class PhotoTapListener implements OnPhotoTapListener
{
    final ImageDetailFragment fragment;

    PhotoTapListener(ImageDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y)
    {
        // The tap coordinates are ignored; any tap on the photo finishes the activity.
        fragment.getActivity().finish();
    }
}
