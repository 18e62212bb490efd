/*
 * Flattens search results grouped by section name into one list: for each known section present in
 * the map, a header item of type 0, then that section's items. Two view types let the list recycle
 * header rows and entry rows separately. Headers show their name. Entries show a highlighted or
 * plain name, an optional subtitle and an avatar loaded through the global image loader.
 * updateData swaps the map, rebuilds the flat list and refreshes.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.entity.SearchItem;
import com.talnodex.im.dao.CustomerConversation;
import com.talnodex.im.dao.IMGroup;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultAdapter extends BaseAdapter {

	/**
	 * Two row kinds, 0 for section headers and 1 for result entries; getViewTypeCount returns this
	 * length of 2.
	 */
	public static final int[] VIEW_TYPES = new int[] { 0, 1 };

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<SearchItem> items;
	/**
	 * Maps a section name to its results. Only the three names loadSections asks for are shown;
	 * other keys are ignored.
	 */
	private HashMap<String, ArrayList<SearchItem>> sectionData;

	public SearchResultAdapter(Context context, HashMap<String, ArrayList<SearchItem>> sectionData) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.sectionData = sectionData;

		// The flat list must exist before the list view first calls getCount.
		loadSections();
	}

	private void loadSections() {
		items = new ArrayList<SearchItem>();
		// This order fixes the on-screen section order; an absent key adds no header.
		addSection(items, "通讯录");
		addSection(items, "群聊");
		addSection(items, "客户");
	}

	private void addSection(ArrayList<SearchItem> target, String name) {
		if (sectionData.containsKey(name)) {
			// A header item of type 0 carries the section name. A key present with a null list
			// throws NullPointerException in addAll.
			target.add(new SearchItem(0, name));
			target.addAll(sectionData.get(name));
		}
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPES.length;
	}

	@Override
	public int getItemViewType(int position) {
		SearchItem item = items.get(position);
		// Any type other than 0 counts as an entry, so values above 1 still map to view type 1.
		if (item.getType() == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchItem item = items.get(position);
		SearchViewHolder2 holder = null;
		// The layout is chosen from this item's type. Recycling stays consistent because
		// getItemViewType makes the list hand back only views of the same type.
		if (convertView == null) {
			holder = new SearchViewHolder2();
			if (item.getType() == 0) {//标题
				convertView = inflater.inflate(R.layout.search_list_type, parent, false);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {//表项
				convertView = inflater.inflate(R.layout.search_list_item, parent, false);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_title);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
				convertView.setTag(holder);
			}
		} else {
			holder = (SearchViewHolder2) convertView.getTag();
		}
		if (item.getType() == 0) {//表头
			holder.title.setText(item.getName());
		} else {
			// The highlighted title wins over the name, and the highlighted subtitle wins over the
			// plain subtitle.
			if (item.getTitleSpan() != null) {
				holder.name.setText(item.getTitleSpan());
			} else {
				holder.name.setText(item.getName());
			}
			if (item.getSubtitleSpan() != null) {
				holder.desc.setText(item.getSubtitleSpan());
				holder.desc.setVisibility(View.VISIBLE);
			} else if (item.getSubtitle() != null) {
				holder.desc.setText(item.getSubtitle());
				holder.desc.setVisibility(View.VISIBLE);
			} else {
				//没有描述数据则隐藏
				holder.desc.setVisibility(View.GONE);
			}

			//设置头像
			int defaultLogo;
			// The fallback avatar resource for the image options is the group avatar, a customer
			// avatar picked by customer code, or a contact avatar picked by name.
			if (item.getData() instanceof IMGroup) {
				defaultLogo = ImHelper.getGroupAvatarRes();
			} else if (item.getData() instanceof CustomerConversation) {
				defaultLogo = ImHelper.getCustomerAvatarRes(((CustomerConversation) item.getData()).getCustomerCode());
			} else {
				defaultLogo = ImHelper.getContactAvatarRes(item.getName());
			}
			// The avatar size is 40dp converted to pixels for the screen's density.
			SOSApplication.getGlobalImageLoader().displayImage(item.getIconUrl(), holder.icon,
					ImageOptionsUtil.buildAvatarOptions(DensityUtil.dip2px(context, 40f), defaultLogo));
		}
		return convertView;
	}

	/**
	 * Rebuilds the flat list before notifying, so counts and positions match the new map.
	 */
	public void updateData(HashMap<String, ArrayList<SearchItem>> values) {
		sectionData = values;
		loadSections();
		notifyDataSetChanged();
	}
}
