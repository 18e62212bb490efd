package com.easemob.chatuidemo.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;

import java.util.List;

/**
 * Rows (group_contact_selector) of the people a GroupAtSelectActivity picks from.
 */
class ContactItemAdapter extends BaseAdapter {
    final GroupAtSelectActivity activity;
    final List<GroupAtSelectActivity.ContactItem> items;

    ContactItemAdapter(GroupAtSelectActivity activity, List<GroupAtSelectActivity.ContactItem> items) {
        this.activity = activity;
        this.items = items;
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
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.group_contact_selector, null);
        }
        GroupAtSelectActivity.ContactItem item = items.get(position);
        view.findViewById(R.id.header_of_group_pick).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.name_of_friend)).setText(item.getName());
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox_of_group_pick);
        checkBox.setVisibility(activity.multiSelect ? View.VISIBLE : View.GONE);
        checkBox.setChecked(item.checked);
        SOSApplication.getGlobalImageLoader().displayImage(ImageUrlHelper.getImageUrl(item.getIcon()),
                (ImageView) view.findViewById(R.id.avatar_of_friend), item.getiConOption());
        return view;
    }
}
