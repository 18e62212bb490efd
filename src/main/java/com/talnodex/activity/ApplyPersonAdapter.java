package com.talnodex.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * Grid of the people on the apply. The last item is drawn as the add button, with no name or
 * divider.
 */
class ApplyPersonAdapter extends BaseAdapter
{

    private List friends;
    final ApplyDetailActivity activity;

    ApplyPersonAdapter(ApplyDetailActivity applydetailactivity)
    {
        activity = applydetailactivity;
    }

    public void setFriends(List list)
    {
        friends = list;
    }

    public int getCount()
    {
        // A null list shows no rows, so setFriends must be called before anything appears.
        return friends != null ? friends.size() : 0;
    }

    public Object getItem(int i)
    {
        return friends.get(i);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        PersonViewHolder personviewholder;
        // A recycled view already carries its holder in the tag, so the views are looked up only
        // once.
        if (view == null)
        {
            personviewholder = new PersonViewHolder();
            view = View.inflate(activity.hostActivity, com.talnodex.management.R.layout.apply_persons_item, null);
            personviewholder.header = (ImageView)view.findViewById(com.talnodex.management.R.id.persons_header);
            personviewholder.line = view.findViewById(com.talnodex.management.R.id.apply_line);
            personviewholder.name = (TextView)view.findViewById(com.talnodex.management.R.id.persons_name);
            view.setTag(personviewholder);
        } else
        {
            personviewholder = (PersonViewHolder)view.getTag();
        }
        IMFriend imfriend = (IMFriend)friends.get(i);
        // The last item is the "add" button
        if (friends.size() - 1 == i)
        {
            if (imfriend != null)
            {
                // The add button's image URI is the head URL prefixed with "drawable:\\". While
                // loading, on an empty URI or on failure, the add selector drawable is shown
                // instead.
                String url = ImageUrlHelper.getImageUrl((new StringBuilder()).append("drawable:\\").append(imfriend.getHeadUrl()).toString());
                SOSApplication.getGlobalImageLoader().displayImage(url, personviewholder.header, createDisplayOptions());
            }
            // 8 is View.GONE; the 0 used below is View.VISIBLE.
            personviewholder.name.setVisibility(8);
            personviewholder.line.setVisibility(8);
        } else
        {
            personviewholder.name.setVisibility(0);
            // A null entry gets no name or avatar set.
            if (imfriend != null)
            {
                personviewholder.name.setText(imfriend.getName());
                personviewholder.line.setVisibility(0);
                String url = ImageUrlHelper.getImageUrl(imfriend.getHeadUrl());
                // The avatar size is 48dp converted to pixels, and the fallback avatar is chosen
                // from the login id.
                DisplayImageOptions options = ImageOptionsUtil.createAvatarOptions(DensityUtil.dipToPx(activity.hostActivity, 48F), ImHelper.getDefaultAvatar(imfriend.getLoginId()));
                SOSApplication.getGlobalImageLoader().displayImage(url, personviewholder.header, options);
            }
        }
        return view;
    }

    /**
     * Options for the add button: corners rounded with radius 10, memory and disk caching, and
     * RGB_565 at 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private DisplayImageOptions createDisplayOptions()
    {
        return (new DisplayImageOptions.Builder()).showImageOnLoading(com.talnodex.management.R.drawable.work_approval_add_selector).showImageForEmptyUri(com.talnodex.management.R.drawable.work_approval_add_selector).showImageOnFail(com.talnodex.management.R.drawable.work_approval_add_selector).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new RoundedBitmapDisplayer(10)).build();
    }
}
