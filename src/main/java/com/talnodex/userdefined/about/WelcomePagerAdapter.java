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

	public Object instantiateItem(final ViewGroup paramViewGroup, final int paramInt) {
		final View view = this.inflater.inflate(R.layout.display_item, null);
		final ImageView imageView = (ImageView) view.findViewById(R.id.ivItem);

		imageView.setImageBitmap(loadAssetBitmap(imagePaths.get(paramInt)));
		paramViewGroup.addView(view);
		return view;
	}

	public void destroyItem(final ViewGroup paramViewGroup, final int paramInt,
			final Object paramObject) {
		paramViewGroup.removeView((View) paramObject);
	}

	public int getCount() {
		return this.imagePaths.size();
	}

	public boolean isViewFromObject(final View paramView, final Object paramObject) {
		return paramView == paramObject;
	}

	private Bitmap loadAssetBitmap(final String instr) {
		InputStream localIS = null;
		AssetManager localAssets = context.getResources().getAssets();
		Bitmap bitmap = null;
		try {
			localIS = localAssets.open(instr);

			BitmapFactory.Options optionSet = new BitmapFactory.Options();
			optionSet.inPreferredConfig = Bitmap.Config.RGB_565;
			optionSet.inPurgeable = true;

			bitmap = BitmapFactory.decodeStream(localIS, null, optionSet);
			localIS.close();
			return bitmap;
		} catch (IOException localIOException) {
			Logger.info("Test", "decode start page: " + instr
					+ " exception, "
					+ Log.getStackTraceString(localIOException));
			if (localIS != null)
				try {
					localIS.close();
				} catch (IOException ignored) {
				}
		}
		return bitmap;
	}

}
