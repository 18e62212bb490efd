/*
 * Shows a strip of contact head icons, taking only the contacts whose indexes appear in the
 * position list, in that list's order. Each visible position maps through the position list into
 * the full contact list before an icon is loaded.
 */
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

final class IconListAdapter extends BaseAdapter{

	private GroupAtSelectActivity mActivity;
	private List<GroupAtSelectActivity.ContactItem> mItemList;
	/**
	 * Holds indexes into mItemList, and its size sets the row count.
	 */
	private List<Integer> mPositionList;
	public IconListAdapter(GroupAtSelectActivity activity,List<GroupAtSelectActivity.ContactItem> itemList,List<Integer> positionList) {
		mActivity = activity;
		mItemList = itemList;
		mPositionList = positionList;
	}
	@Override
	public int getCount() {
		return mPositionList.size();
	}

	@Override
	public Object getItem(int position) {
		// With positions [4, 7], position 1 returns the contact at index 7.
		return mItemList.get(mPositionList.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemPose = mPositionList.get(position);
		GroupAtSelectActivity.ContactItem item = mItemList.get(itemPose);
		ImageView imageView;
		if(convertView == null){
			View view = LayoutInflater.from(mActivity).inflate(R.layout.horizontal_icon_list, null);
			imageView = (ImageView) view.findViewById(R.id.head_icon);
		}else{
			// The cast holds because getView returns the ImageView itself, not the inflated root.
			imageView = (ImageView) convertView;
		}
		// The icon loads through the global image loader, using the display options the contact
		// carries.
		SOSApplication.getGlobalImageLoader().displayImage(
				ImageUrlHelper.getImageUrl(item.getIcon()),
				imageView,
                item.getiConOption());
		return imageView;
	}
}
