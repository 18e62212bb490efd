/*
 * Feeds a list view with AccompanyOrg entries, one row per entry showing its name and its org
 * name. Each row is inflated once with a ConversationNameHolder stored in its tag; recycled rows
 * read the holder back and only reset the two texts. setOrgs swaps the backing list without
 * notifying the view, so callers must call notifyDataSetChanged afterwards.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.AccompanyOrg;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;


public class AccompanyOrgAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private List<AccompanyOrg> orgs;

    public AccompanyOrgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        orgs = new ArrayList<AccompanyOrg>();
    }

    /**
     * The list is kept by reference and must not be null, since getCount calls size() on it.
     */
    public void setOrgs(List<AccompanyOrg> orgs) {
        this.orgs = orgs;
    }

    @Override
    public int getCount() {
        return orgs.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrg(position);
    }

    public AccompanyOrg getOrg(int position) {
        return orgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationNameHolder holder;

        AccompanyOrg org = orgs.get(position);
        if (convertView == null) {
            holder = new ConversationNameHolder();
            convertView = inflater.inflate(R.layout.accompany_item, null);

            holder.nameView = ((TextView) convertView
                    .findViewById(R.id.contact_name));
            holder.countView = ((TextView) convertView
                    .findViewById(R.id.contact_department));
            convertView.setTag(holder);
        } else {
            holder = (ConversationNameHolder) convertView.getTag();
        }
        holder.nameView.setText(org.getName());
        holder.countView.setText(org.getOrgName());
        return convertView;
    }
}
