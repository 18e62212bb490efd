/*
 * Builds list rows for replies. The constructor keeps only the entries whose reply content is
 * non-empty and copies them into its own list. getView then inflates a new row or reuses a
 * recycled one, finds its views through a CheckReplyHolder stored in the row's tag, and fills in
 * the name, time and content.
 */
package com.talnodex.userdefined.warings;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;

class CheckReplyAdapter extends BaseAdapter {

	/**
	 * A filtered copy of the caller's list, so positions passed to getItem and getView index this
	 * list, not the original.
	 */
	private ArrayList<ReplyItem> items = new ArrayList<ReplyItem>();
	final WaringCheckReplyActivity activity;

	/**
	 * Each element of the untyped itemList is cast to ReplyItem, and a null list gives an empty
	 * adapter.
	 */
	public CheckReplyAdapter(WaringCheckReplyActivity activity, ArrayList itemList) {
		this.activity = activity;

		if (itemList != null) {
			for (int i = 0; i < itemList.size(); i++) {
				if (!TextUtils.isEmpty(((ReplyItem) itemList.get(i)).getReplyContent())) {
					items.add((ReplyItem) itemList.get(i));
				}
			}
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
		CheckReplyHolder holder;
		// Views are looked up once, when a row is first inflated; recycled rows get the same
		// holder back from their tag.
		if (convertView == null) {
			holder = new CheckReplyHolder(activity);
			convertView = View.inflate(activity, R.layout.waring_check_reply_item, null);

			holder.container = (LinearLayout) convertView.findViewById(R.id.waring_check_reply_ll);
			holder.nameView = (TextView) convertView.findViewById(R.id.waring_reply_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.waring_reply_date);
			holder.contentView = (TextView) convertView.findViewById(R.id.waring_reply_content);
			holder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.waring_reply_check_ll);

			convertView.setTag(holder);
		} else {
			holder = (CheckReplyHolder) convertView.getTag();
		}

		// Visibility is set in both branches because a recycled row may still carry the state of
		// the item it showed before.
		if (!TextUtils.isEmpty(items.get(position).getReplyContent())) {
			holder.container.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.VISIBLE);
			holder.checkLayout.setVisibility(View.VISIBLE);

			// An empty name is replaced by a fixed placeholder label.
			if (TextUtils.isEmpty(items.get(position).getName())) {
				holder.nameView.setText("已删除人员");
			} else {
				holder.nameView.setText(items.get(position).getName());
			}
			// A numeric render time is formatted by TimeUtils with the pattern MM-dd HH:mm, and
			// any other value is shown exactly as stored.
			if (!TextUtils.isEmpty(items.get(position).getRenderTime()) && TimeUtils.isNumeric(items.get(position).getRenderTime())) {
				holder.dateView.setText(TimeUtils.formatMillisString(items.get(position).getRenderTime(), "MM-dd HH:mm"));
			} else {
				holder.dateView.setText(items.get(position).getRenderTime());
			}
			holder.contentView.setText(items.get(position).getReplyContent());
		} else {
			holder.container.setVisibility(View.GONE);
			holder.nameView.setVisibility(View.GONE);
			holder.checkLayout.setVisibility(View.GONE);
		}

		return convertView;
	}
}
