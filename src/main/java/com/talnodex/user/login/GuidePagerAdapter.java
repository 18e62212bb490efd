/*
 * Feeds the welcome ViewPager one full-size image per page. Each page inflates display_item and
 * decodes its asset path into a bitmap. The page view doubles as the item key, so add, match and
 * remove all work on the same View object.
 */
package com.talnodex.user.login;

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

/**
 * 引导页图片切换
 * 
 * 
 */
@SuppressWarnings("deprecation")
class GuidePagerAdapter extends PagerAdapter {

    /**
     * Supplied by the activity; pages are inflated without a parent and added to the container by
     * hand.
     */
    LayoutInflater inflater;
    Context context;
    /** 图片路径 */
    private ArrayList<String> imagePaths;

    public GuidePagerAdapter(Context context, ArrayList<String> mImagePaths,
            LayoutInflater inflater) {
        this.context = context;
        this.imagePaths = mImagePaths;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // One page per path; an empty list gives a pager with no pages.
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Reads an image from the app's assets, not from the file system. Returns null if the asset
     * can't be opened, and the page then shows no image rather than failing.
     */
    private Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        InputStream stream = null;
        AssetManager assetManager = context.getResources().getAssets();
        try {
            stream = assetManager.open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving memory for
            // these full-screen images.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
        } catch (IOException ex) {
            Logger.info("Test",
                    "decode start page: " + path + " exception, " + Log.getStackTraceString(ex));
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException exc) {
                    // Do nothing
                }
            }
        }

        return bitmap;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = inflater.inflate(R.layout.display_item, null);
        ImageView imgView = (ImageView) v.findViewById(R.id.ivItem);
        // position is in 0..getCount()-1, so it always indexes an existing path.
        imgView.setImageBitmap(loadBitmap(imagePaths.get(position)));
        container.addView(v);
        return v;
    }
}
