/*
 * Shows one full-size ViewPager page per local image path, loading each file through the
 * application's shared image loader.
 */
package com.talnodex.camera;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;

import java.util.List;

public class CameraDetailPagerAdapter extends PagerAdapter {
    private List<String> imagePaths;
    private LayoutInflater inflater;

    public CameraDetailPagerAdapter(List<String> imagePaths, LayoutInflater inflater) {
        this.imagePaths = imagePaths;
        this.inflater = inflater;
    }


    @Override
    public int getCount() {
        // The page count follows the list given to the constructor, so that list must not be null.
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The inflated page view itself is the object returned by instantiateItem, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; its size comes from the layout params passed to addView on
        // the next line.
        View imageLayout = inflater.inflate(R.layout.camera_detail_item, null);
        container.addView(imageLayout, ViewPager.LayoutParams.FILL_PARENT, ViewPager.LayoutParams.FILL_PARENT);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.photoview_item);
        // The stored paths are plain file-system paths, so the file scheme is prefixed for the
        // loader.
        SOSApplication.getGlobalImageLoader().displayImage("file://" + imagePaths.get(position), imageView);
        return imageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
