/*
 * Supplies three fixed report images to a Gallery, building a new ImageView for each position
 * instead of reusing convertView. Each image is stretched to fill a 250 by 182 dp cell converted
 * to pixels.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

public class ReportImageAdapter extends BaseAdapter {

    /**
     * Public so callers can read the drawable resource ids directly; getCount and getImageCount
     * both return its length, 3.
     */
    public Integer[] images;
    private Context context;

    public ReportImageAdapter(Context context) {
        this.images = new Integer[]{R.drawable.report_location,
                R.drawable.report_customer, R.drawable.report_visit};
        this.context = context;
    }

    public int getImageCount() {
        return images.length;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    /**
     * Items are identified only by position; getItem always returns null, so callers read images
     * by index from the array.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View parent, ViewGroup group) {
        ImageView imageview = new ImageView(context);
        imageview.setImageResource(this.images[position]);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);

        Gallery.LayoutParams params = new Gallery.LayoutParams(
                TimeUtils.dpToPx(context, 250.0f),
                TimeUtils.dpToPx(context, 182.0f));
        imageview.setLayoutParams(params);
        return imageview;
    }
}
