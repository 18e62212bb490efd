/*
 * Binds the receiver screen's warning list to rows that show the sender name, an unread icon, a
 * time and the title type joined to the content. Rows are reused, with their views cached in a
 * holder kept in each row's tag.
 */
package com.talnodex.userdefined.warings;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

/**
 * Reads activity.warningList live and casts each item to WaringItem. notifyDataSetChanged must
 * follow each replacement of that list.
 */
class ReceiverListAdapter extends BaseAdapter {
    final WaringReceiverActivity activity;

    ReceiverListAdapter(WaringReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view can be drawn before the first load
        // arrives.
        if (activity.warningList == null || activity.warningList.size() == 0) {
            return 0;
        }
        return activity.warningList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this has no null check; it relies on callers passing positions below
        // getCount.
        return activity.warningList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReceiverViewHolder holder;
        // A row is inflated only when no recycled view is passed in; the holder caches the four
        // lookups so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ReceiverViewHolder(activity);
            convertView = View.inflate(activity, R.layout.waring_list_receive_item, null);
            holder.typeNameView = (TextView) convertView.findViewById(R.id.waring_receive_type_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.waring_show_img);
            holder.dateView = (TextView) convertView.findViewById(R.id.waring_unread_date);
            holder.contentView = (TextView) convertView.findViewById(R.id.waring_receive_content);
            convertView.setTag(holder);
        } else {
            holder = (ReceiverViewHolder) convertView.getTag();
        }
        holder.typeNameView.setText(activity.warningList.get(position).getSenderName());
        // The icon is hidden when the item's flag is "1" or it already has reply content; a null
        // or other flag with no reply shows it.
        if ("1".equals(activity.warningList.get(position).getUnReadBaseFlag()) || !TextUtils.isEmpty(activity.warningList.get(position).getReplyContent())) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
        }
        // A non-empty digit string is taken as milliseconds and formatted as MM-dd HH:mm; any
        // other text is shown as stored.
        if (!TextUtils.isEmpty(activity.warningList.get(position).getRenderTime()) && TimeUtils.isNumeric(activity.warningList.get(position).getRenderTime())) {
            holder.dateView.setText(TimeUtils.formatMillisString(activity.warningList.get(position).getRenderTime(), "MM-dd HH:mm"));
        } else {
            holder.dateView.setText(activity.warningList.get(position).getRenderTime());
        }
        // String concatenation writes "null" for a missing title type or content.
        holder.contentView.setText(activity.warningList.get(position).getTitleType() + ":" + activity.warningList.get(position).getContent());
        return convertView;
    }
}
