/*
 * Pager adapter that shows one asset image per page. Each page inflates display_item, decodes the
 * image at the matching asset path into its ImageView and is added to the container. destroyItem
 * removes that same view. The page count is the size of the path list, and a page object is its
 * own root view.
 */
package com.talnodex.userdefined.about;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.log.Logger;
import com.talnodex.management.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

class WelcomePagerAdapter extends PagerAdapter {
	Context	context;
	private ArrayList<String>	imagePaths;
	LayoutInflater				inflater;

	public WelcomePagerAdapter(final Context context,
			final ArrayList<String> imagePaths, final LayoutInflater inflater) {
		this.context = context;
		this.imagePaths = imagePaths;
		this.inflater = inflater;
	}

	public Object instantiateItem(final ViewGroup container, final int position) {
		// The item is inflated with no parent and then added explicitly, since the pager expects
		// instantiateItem to attach the view.
		final View view = this.inflater.inflate(R.layout.display_item, null);
		final ImageView imageView = (ImageView) view.findViewById(R.id.ivItem);

		// A failed decode yields null, which leaves the ImageView with no image.
		imageView.setImageBitmap(loadAssetBitmap(imagePaths.get(position)));
		container.addView(view);
		return view;
	}

	public void destroyItem(final ViewGroup container, final int position,
			final Object object) {
		// The object is the view that instantiateItem returned, so it can be removed directly.
		container.removeView((View) object);
	}

	public int getCount() {
		return this.imagePaths.size();
	}

	public boolean isViewFromObject(final View view, final Object object) {
		// This identity test works because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}

	/**
	 * Decodes with RGB_565, which uses 2 bytes per pixel against 4 for ARGB_8888, and with
	 * purgeable pixels to reduce memory. It returns null on IOException after logging the error
	 * and closing the stream.
	 */
	private Bitmap loadAssetBitmap(final String path) {
		InputStream stream = null;
		AssetManager assetManager = context.getResources().getAssets();
		Bitmap bitmap = null;
		try {
			stream = assetManager.open(path);

			BitmapFactory.Options optionSet = new BitmapFactory.Options();
			optionSet.inPreferredConfig = Bitmap.Config.RGB_565;
			optionSet.inPurgeable = true;

			bitmap = BitmapFactory.decodeStream(stream, null, optionSet);
			stream.close();
			return bitmap;
		} catch (IOException ex) {
			Logger.info("Test", "decode start page: " + path
					+ " exception, "
					+ Log.getStackTraceString(ex));
			if (stream != null)
				try {
					stream.close();
				} catch (IOException ignored) {
				}
		}
		// This is reached only after an IOException. The bitmap is non-null only if decoding
		// succeeded and closing the stream then threw.
		return bitmap;
	}

}
