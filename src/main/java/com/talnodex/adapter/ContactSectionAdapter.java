/*
 * Shows contacts as a list grouped into sections, with a header over the first row of each section
 * and a divider above the others. Each ContactItem's section character decides its section, and
 * getPositionForSection returns the first matching row, so each section's rows must be contiguous
 * in the list. Each row also loads an avatar through the application image loader and, for type-0
 * contacts, wires the phone icon to a DialClickListener.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;

import java.util.List;

/**
 * 联系人列表adapter，有section分类
 * 
 */
public class ContactSectionAdapter extends BaseAdapter implements SectionIndexer {
	private List<ContactItem> contacts = null;
	Context context;
	/**
	 * Nonzero hides the telephone icon; it is set only in the constructor, so every row takes the
	 * same branch.
	 */
	private int hideTelephone;

	public ContactSectionAdapter(Context context, List<ContactItem> contacts, int hideTelephone) {
		super();
		this.context = context;
		this.contacts = contacts;
		this.hideTelephone = hideTelephone;
	}

	/**
	 * Swaps the list and refreshes the attached view at once.
	 */
	public void setContacts(List<ContactItem> imContacts) {
		this.contacts = imContacts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup group) {
		ContactItem contact = contacts.get(position);
		ContactViewHolder holder;
		if (convertView == null) {
			holder = new ContactViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.contact_member_with_letter_item, group, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.contact_name);
			holder.departmentView = (TextView) convertView.findViewById(R.id.contact_department);
			holder.sectionView = (TextView) convertView.findViewById(R.id.catalog);
			holder.topDividerView = convertView.findViewById(R.id.top_divider);
			holder.telephoneIconView = (ImageView) convertView.findViewById(R.id.contact_telephone_img);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.contact_head_img);
			convertView.setTag(holder);

		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		if (this.hideTelephone != 0) {
			holder.telephoneIconView.setVisibility(View.INVISIBLE);
		}

		// 获取字段section，如果位置和当前位置等于section，则显示
		int section = getSectionForPosition(position);
		// A row gets the header only if it is the first in its section; with sections A, A, B,
		// position 1 maps to 'A', the scan returns 0, and position 1 gets a divider instead.
		if (position == getPositionForSection(section)) {
			holder.sectionView.setVisibility(View.VISIBLE);
			// An empty sort letter makes the header read 群聊 (group chat).
			String name = TextUtils.isEmpty(contact.getSortLetter()) ? "群聊" : contact.getSortLetter();
			holder.sectionView.setText(name);
			holder.topDividerView.setVisibility(View.GONE);
		} else {
			holder.sectionView.setVisibility(View.GONE);
			holder.topDividerView.setVisibility(View.VISIBLE);
		}
		holder.nameView.setText(contacts.get(position).getName());
		holder.departmentView.setText(contacts.get(position).getDepartment());

		// 设置头像
		SOSApplication
				.getGlobalImageLoader()
				.displayImage(com.talnodex.user.register.ImageUrlHelper.getImageUrl(contact.getHeadUrl()), holder.avatarView,
						ImageOptionsUtil.buildOptions(DensityUtil.dipToPx(context, 40.0f), ImHelper.getChatHeadRes(contact.getLoginId())));
		// The listener is set or cleared on every bind because a recycled view may still hold one
		// for another contact.
		if(contact.getType() == 0)
			holder.telephoneIconView.setOnClickListener(new DialClickListener(this,contact));
		else
			holder.telephoneIconView.setOnClickListener(null);

		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section char widens to int, so section indexes are character codes; for example, 'B'
		// becomes 66.
		return contacts.get(position).getSection();
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan that getView runs for every bound row; a contact matches on its section
		// char or on the first char of a non-empty sort letter.
		for (int i = 0; i < getCount(); i++) {
			ContactItem contact = contacts.get(i);
			if(contact.getSection() == section || (!TextUtils.isEmpty(contact.getSortLetter()) && section == contact.getSortLetter().charAt(0)))
				return i;
		}
		
		// Returns -1 when no contact matches the section.
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section labels are supplied; getView draws the headers itself.
		return null;
	}

}
