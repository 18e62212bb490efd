/*
 * Binds the apply screen's list of selected people to grid cells, and draws the last entry as an
 * add button. Each cell is inflated once, then reused through a PersonViewHolder kept in the view
 * tag. Regular entries show a name, a divider and an avatar loaded by the global image loader. The
 * last cell hides the name and divider and shows a rounded image. That image's loading, empty-URI
 * and failure states all fall back to the add selector drawable.
 */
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

class ApplyPersonAdapter extends BaseAdapter
{

    /**
     * Raw list of IMFriend entries, set by setFriends. It stays null until set, and while null
     * getCount reports zero rows.
     */
    private List friends;
    final ApplyDetailActivity activity;

    ApplyPersonAdapter(ApplyDetailActivity activity)
    {
        this.activity = activity;
    }

    public void setFriends(List list)
    {
        friends = list;
    }

    public int getCount()
    {
        return friends != null ? friends.size() : 0;
    }

    public Object getItem(int position)
    {
        // Requires setFriends to have been called, because this reads the list without checking it
        // for null.
        return friends.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        PersonViewHolder holder;
        if (view == null)
        {
            holder = new PersonViewHolder();
            view = View.inflate(activity.hostActivity, com.talnodex.management.R.layout.apply_persons_item, null);
            holder.header = (ImageView)view.findViewById(com.talnodex.management.R.id.persons_header);
            holder.line = view.findViewById(com.talnodex.management.R.id.apply_line);
            holder.name = (TextView)view.findViewById(com.talnodex.management.R.id.persons_name);
            view.setTag(holder);
        } else
        {
            holder = (PersonViewHolder)view.getTag();
        }
        // Every position, the last included, is read as an IMFriend. A null entry skips the image
        // and text updates, so a reused cell keeps what it last showed.
        IMFriend friend = (IMFriend)friends.get(position);
        // The last item is the "add" button
        if (friends.size() - 1 == position)
        {
            if (friend != null)
            {
                // The add cell's headUrl gets the "drawable:\\" prefix before ImageUrlHelper
                // resolves it. Regular avatars pass headUrl unchanged.
                String url = ImageUrlHelper.getImageUrl((new StringBuilder()).append("drawable:\\").append(friend.getHeadUrl()).toString());
                SOSApplication.getGlobalImageLoader().displayImage(url, holder.header, createDisplayOptions());
            }
            holder.name.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        } else
        {
            holder.name.setVisibility(View.VISIBLE);
            if (friend != null)
            {
                holder.name.setText(friend.getName());
                holder.line.setVisibility(View.VISIBLE);
                String url = ImageUrlHelper.getImageUrl(friend.getHeadUrl());
                // Avatar size is 48dp converted to pixels for this device. The fallback avatar is
                // chosen from the friend's login id.
                DisplayImageOptions options = ImageOptionsUtil.createAvatarOptions(DensityUtil.dipToPx(activity.hostActivity, 48F), ImHelper.getDefaultAvatar(friend.getLoginId()));
                SOSApplication.getGlobalImageLoader().displayImage(url, holder.header, options);
            }
        }
        return view;
    }

    private DisplayImageOptions createDisplayOptions()
    {
        // RoundedBitmapDisplayer(10) rounds corners with a radius of 10. RGB_565 stores two bytes
        // per pixel instead of the four used by ARGB_8888.
        return (new DisplayImageOptions.Builder()).showImageOnLoading(com.talnodex.management.R.drawable.work_approval_add_selector).showImageForEmptyUri(com.talnodex.management.R.drawable.work_approval_add_selector).showImageOnFail(com.talnodex.management.R.drawable.work_approval_add_selector).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new RoundedBitmapDisplayer(10)).build();
    }
}
