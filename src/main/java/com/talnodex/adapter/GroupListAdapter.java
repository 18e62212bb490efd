/*
 * Backs a list of IMGroup rows. Each row shows a fixed group icon, a display name and a business
 * badge. setGroups and refreshGroups replace the list reference as a whole. getView recycles rows
 * through a GroupViewHolder stored in the view's tag.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.dao.IMGroup;
import com.talnodex.management.R;
import com.talnodex.util.ImHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {
	private Context context;
	private List<IMGroup> groups;

	public GroupListAdapter(Context context) {
		this.context = context;
		this.groups = new ArrayList<IMGroup>();
	}

	/**
	 * Only swaps the list and does not notify, so the caller must call notifyDataSetChanged before
	 * the rows change; refreshGroups does both.
	 */
	public void setGroups(List<IMGroup> list) {
		groups = list;
	}

	public int getCount() {
		return groups.size();
	}

	public IMGroup getGroup(int index) {
		return groups.get(index);
	}

	public Object getItem(int position) {
		return getGroup(position);
	}

	/**
	 * The id is just the position, so it is not stable across list replacements.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int index, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		// A fresh row inflates the layout and caches its three views in a holder. A recycled row
		// reuses the holder from its tag.
		if (convertView == null) {
			holder = new GroupViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_group, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.select_group_icon);
			holder.name = (TextView) convertView.findViewById(R.id.select_group_name);
			holder.businessIcon = (ImageView) convertView.findViewById(R.id.iv_business);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		IMGroup group = getGroup(index);
		holder.icon.setImageResource(R.drawable.contact_head_group);

		// 群名称为"群聊"时显示默认名称
		String groupName = group.getGroupName().equals("群聊") ? group.getDefaultName()
				: group.getGroupName().trim();

		holder.name.setText(groupName);
		// The badge is set on every bind, visible or GONE, so a recycled row never keeps the
		// previous group's badge.
		boolean isBusinessGroup = ImHelper.isBusinessGroup(group.getImGroupId());
		if (isBusinessGroup) {
			holder.businessIcon.setVisibility(View.VISIBLE);
		} else {
			holder.businessIcon.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	public void refreshGroups(List<IMGroup> list){
		groups = list;
		notifyDataSetChanged();
	}
}
