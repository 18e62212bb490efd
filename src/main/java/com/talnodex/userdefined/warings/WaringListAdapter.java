/*
 * Binds the activity's shared warnings list to issue rows, reading activity.warnings on every
 * call, so when the handler assigns a new list and calls notifyDataSetChanged the rows update.
 * Each row shows the type, the time, the reply person count and unread over total. Items that
 * require a reply also show unreplied-but-read over the read count.
 */
package com.talnodex.userdefined.warings;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

class WaringListAdapter extends BaseAdapter {

	final WaringListActivity activity;

	WaringListAdapter(WaringListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows show before the first load arrives.
		if (activity.warnings == null || activity.warnings.size() == 0) {
			return 0;
		} else {
			return activity.warnings.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return activity.warnings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WaringListHolder holder;
		// Views are looked up once per inflated row and reused afterwards through the holder kept
		// in the tag.
		if (convertView == null) {
			holder = new WaringListHolder(activity);
			convertView = View.inflate(activity, R.layout.waring_list_issue_item, null);

			holder.typeView = (TextView) convertView.findViewById(R.id.waring_type_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.waring_date);
			holder.showView = (TextView) convertView.findViewById(R.id.waring_show_tv);

			holder.unreadView = (TextView) convertView.findViewById(R.id.waring_unread);
			holder.replyCountView = (TextView) convertView.findViewById(R.id.waring_reply_count);

			convertView.setTag(holder);
		} else {
			holder = (WaringListHolder) convertView.getTag();
		}

		holder.typeView.setText(activity.warnings.get(position).getTitleType());
		// A numeric render time is formatted as MM-dd HH:mm, and anything else is shown unchanged.
		if (!TextUtils.isEmpty(activity.warnings.get(position).getRenderTime()) && TimeUtils.isNumeric(activity.warnings.get(position).getRenderTime())) {
			holder.dateView.setText(TimeUtils.formatMillisString(activity.warnings.get(position).getRenderTime(), "MM-dd HH:mm"));
		} else {
			holder.dateView.setText(activity.warnings.get(position).getRenderTime());
		}
		// The reply person count is hidden only when it is exactly "0".
		if ("0".equals(activity.warnings.get(position).getReplyPersonNum())) {
			holder.showView.setVisibility(View.GONE);
		} else {
			holder.showView.setVisibility(View.VISIBLE);
			holder.showView.setText(activity.warnings.get(position).getReplyPersonNum());
		}

		holder.unreadView.setText(activity.warnings.get(position).getUnReadNum() + "/" + activity.warnings.get(position).getPersonNum());
		// A responseType of "0" hides the reply counter, and any other value shows it.
		if ("0".equals(activity.warnings.get(position).getResponseType())) { // 不要求回复
			holder.replyCountView.setVisibility(View.GONE);
		} else { // 要求回复
			holder.replyCountView.setVisibility(View.VISIBLE);
			// The second number is the read count, personNum minus unReadNum, and both must parse
			// as ints; personNum "10", unReadNum "4" and unReplybutRead "2" give "2/6".
			holder.replyCountView.setText(activity.warnings.get(position).getUnReplybutReadNum() + "/" + (Integer.parseInt(activity.warnings.get(position).getPersonNum()) - Integer.parseInt(activity.warnings.get(position).getUnReadNum())));
		}

		return convertView;
	}
}
