/*
 * Supplies one ImageDetailFragment per image URL to a ViewPager and passes the editable flag to
 * each. setImageUrls swaps the list and notifies the pager.
 */
package com.talnodex.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talnodex.widget.ImageDetailFragment;

import java.util.ArrayList;

class PicCusInfoPagerAdapter extends FragmentStatePagerAdapter
{
    final PicCusInfoActivity activity;
    public ArrayList<String> imageUrls;
    public boolean editable;

    public PicCusInfoPagerAdapter(PicCusInfoActivity activity, FragmentManager fragmentManager, ArrayList imageUrls,boolean isEditable)
    {
        super(fragmentManager);
        this.editable = false;
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.editable=isEditable;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero pages, so the pager shows nothing instead of failing on
        // size().
        return imageUrls != null ? imageUrls.size() : 0;
    }

    @Override
    public Fragment getItem(int position)
    {
        return ImageDetailFragment.newInstance(imageUrls.get(position), editable);
    }

    @Override
    public int getItemPosition(Object obj)
    {
        // Returning POSITION_NONE makes the pager drop and rebuild its fragments on
        // notifyDataSetChanged, so pages from a replaced URL list are not kept.
        return POSITION_NONE;
    }

    public void setImageUrls(ArrayList<String> imageUrls)
    {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }


}
