/*
 * Shows photos parsed from one semicolon-separated URL string, loading each through the shared
 * image loader. Tapping a photo opens ImageActivity with that photo's entry. The string is split
 * once in the constructor, so the item count is fixed after creation. Display options are built
 * once and reused for every cell. PhotoClickListener reads the context and URL list straight from
 * this adapter's package-visible fields.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter2 extends BaseAdapter {
    Context context;
    private DisplayImageOptions displayOptions;
    List<String> photoUrls;

    public PhotoAdapter2(Context context, String photoUrl) {
        this.context = context;
        parseUrls(photoUrl);
        displayOptions = buildDisplayOptions();
    }

    /**
     * One default drawable covers loading, an empty URI and failure. RGB_565 uses two bytes per
     * pixel instead of four, and a corner radius of 0 gives square corners.
     */
    private DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.defaultimg)
                .showImageForEmptyUri(R.drawable.defaultimg)
                .showImageOnFail(R.drawable.defaultimg)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();
    }

    private void parseUrls(String photoUrl) {
        photoUrls = new ArrayList<String>();
        if (!TextUtils.isEmpty(photoUrl)) {
            // An empty string gives no photos. For a;b;c the list is a, b, c. String.split drops
            // trailing empty pieces, so a;b; also gives two entries.
            String[] splitUrls = photoUrl.split("\\;");
            for (int i = 0; i < splitUrls.length; i++) {
                photoUrls.add(splitUrls[i]);
            }
        }
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return photoUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PhotoViewHolder2 holder = null;
        if (convertView == null) {
            holder = new PhotoViewHolder2();
            convertView = View
                    .inflate(context, R.layout.approve_detail_photo_item, null);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.approve_img_item);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder2) convertView.getTag();
        }

        String photoUrl = photoUrls.get(position);

        SOSApplication.getGlobalImageLoader().displayImage(
                ImageUrlHelper.getImageUrl(photoUrl), holder.imageView, displayOptions);
        // A new listener is set on every bind, so a recycled cell opens the entry for its current
        // position.
        holder.imageView.setOnClickListener(new PhotoClickListener(this,
                position));
        return convertView;
    }

}
