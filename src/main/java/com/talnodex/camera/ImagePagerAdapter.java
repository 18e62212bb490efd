/*
 * Builds one image detail fragment per URL and passes the deletable flag to each; replacing the
 * list refreshes every page.
 */
package com.talnodex.camera;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talnodex.widget.ImageDetailFragment;

import java.util.ArrayList;

/**
 * Adapter to show image on page
 */
class ImagePagerAdapter extends FragmentStatePagerAdapter {

	final ImagePagerActivity activity;

	public ArrayList<String> imageUrls;

    public boolean deletable = false;
	
	public ImagePagerAdapter(ImagePagerActivity activity, FragmentManager fm, ArrayList<String> imageUrls, boolean deletable) {
		super(fm);

		this.activity = activity;
        this.imageUrls = imageUrls;
        this.deletable = deletable;
	}

    public void setImageUrls(ArrayList<String> imageUrls){
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public Fragment getItem(int position) {
		return ImageDetailFragment.newInstance(imageUrls.get(position), deletable);
	}

	/**
	 * Returning POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so
	 * setImageUrls shows the new list even at positions that already held fragments.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

}
