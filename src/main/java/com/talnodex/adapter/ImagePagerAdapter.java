/*
 * Shows one image per ViewPager page, loading each URL into a freshly inflated item view through
 * Universal Image Loader with one shared set of display options. instantiateItem adds the page
 * view to the container and returns that same view as the page key, so isViewFromObject can
 * compare by identity and destroyItem can cast the key back to a View and remove it.
 */
package com.talnodex.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.management.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
	private ArrayList<String> imageUrls;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public ImagePagerAdapter(ArrayList<String> imageUrls,
			LayoutInflater infLayoutInflator, ImageLoader imageLoader) {
		super();
		this.imageUrls = imageUrls;
		this.inflater = infLayoutInflator;
		this.imageLoader = imageLoader;
		// Built once and reused for every page: RGB_565 bitmaps at two bytes per pixel, exact
		// stretch scaling, EXIF orientation applied, a 300 ms fade-in, disk caching, and the view
		// cleared before each load.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(null).showImageOnFail(null)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).cacheOnDisc(true)
				.build();

	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.display_item, null);
		ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.ivItem);
		imageLoader.displayImage(imageUrls.get(position), imageView,
				displayOptions, new ImagePageLoadListener(this));
		view.addView(imageLayout);
		return imageLayout;
	}

}
