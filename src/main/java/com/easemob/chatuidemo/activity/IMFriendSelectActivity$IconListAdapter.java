package com.easemob.chatuidemo.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;

import java.util.List;

/**
 * Shows icons of the selected contacts. mPositionList maps each adapter index to an index in
 * mItemList. For example, positions [3, 0] show item 3 and then item 0.
 */
final class IMFriendSelectActivity$IconListAdapter extends BaseAdapter {
    private GroupAtSelectActivity mActivity;
    private List<IMFriendSelectActivity$ContactItem> mItemList;
    private List<Integer> mPositionList;

    public IMFriendSelectActivity$IconListAdapter(GroupAtSelectActivity activity, List<IMFriendSelectActivity$ContactItem> itemList, List<Integer> positonList) {
        mActivity = activity;
        mItemList = itemList;
        mPositionList= positonList;
    }

    @Override
    public int getCount() {
        // The count follows the position list, not the full item list.
        return mPositionList.size();
    }

    @Override
    public Object getItem(int i) {
        int position = mPositionList.get(i);
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final int position = mPositionList.get(i);
        final IMFriendSelectActivity$ContactItem item = mItemList.get(position);
        ImageView imageView;
        if (convertView == null) {
            LayoutInflater inflater= LayoutInflater.from(mActivity);
            View view = inflater.inflate(R.layout.horizontal_icon_list,null);
            imageView = (ImageView)view.findViewById(R.id.head_icon) ;
        } else {
            // getView always returns the ImageView itself, so a recycled view is that ImageView.
            imageView = (ImageView) convertView;
        }
        SOSApplication.getGlobalImageLoader().displayImage(ImageUrlHelper.MineLoadCallback(item.getIcon()),imageView, item.getiConOption());
        return imageView;
    }
}
