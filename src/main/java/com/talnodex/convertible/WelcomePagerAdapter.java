/*
 * Supplies the welcome pager with one page for each image URL, in list order. Each page is
 * inflated from display_item, and its ImageView is filled asynchronously by the image loader. The
 * loader uses display options built once in the constructor. The inflated page view serves as its
 * own key, so matching and removal work on that view directly.
 */
package com.talnodex.convertible;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.management.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Description:加载init的viewpager上面的内容
 *
 */
class WelcomePagerAdapter extends PagerAdapter {

    final WelcomeActivity activity;
    /**
     * getCount returns this list's size, so an empty list gives a pager with no pages.
     */
    private ArrayList<String> imageUrls;
    LayoutInflater inflater;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;


    /**
     * Empty or failed URLs show the bg drawable, and each view is cleared before loading so it
     * never shows a previous image. Images are stretched to the view, decoded as RGB_565 at two
     * bytes per pixel, turned by their EXIF data, faded in over 300 ms and cached on disk.
     */
    public WelcomePagerAdapter(WelcomeActivity activity, ArrayList<String> imageUrls, LayoutInflater inflate, ImageLoader imageLoader) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.inflater = inflate;
        this.imageLoader = imageLoader;
        // 显示配置文件
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg)
                .showImageOnFail(R.drawable.bg)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .cacheOnDisc(true)
                .build();

    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is enough to match a
        // view to its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the layout added in instantiateItem, so removing it undoes that add.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // The layout is inflated with no parent and attached further down, so it joins the
        // container exactly once.
        View imageLayout = inflater.inflate(R.layout.display_item, null);
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.ivItem);
        // All four loading callbacks are empty. What shows on an empty URL or a failure comes only
        // from the display options.
        imageLoader.displayImage(imageUrls.get(position), imageView, displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // The page must be added to the container here. The returned layout is the key later
        // handed to isViewFromObject and destroyItem.
        view.addView(imageLayout);
        return imageLayout;
    }

}
