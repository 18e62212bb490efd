/*
 * List adapter for the popup's group column: each row shows an organization's name with its member
 * count, highlights the selected group and indents by level. Row names come from the list held
 * here, while counts come from the popup's groups at the same position, so both lists must stay
 * aligned and equally long.
 */
package com.talnodex.exreport.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.exreport.dao.Organization;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

class PopupGroupAdapter extends BaseAdapter {
    Context context;
    /**
     * Reassigned on every getView call, so it is only meaningful inside one call.
     */
    PopupGroupViewHolder holder;
    LayoutInflater inflater;
    List<Organization> groups;
    private final OrganizationPopupWindow popup;

    /**
     * The raw List is stored as given; setGroups replaces it, and callers must then notify the
     * adapter.
     */
    public PopupGroupAdapter(final OrganizationPopupWindow popup, Context context, List organizations) {
        super();
        this.popup = popup;
        this.context = context;
        this.groups = organizations;
        this.inflater = LayoutInflater.from(context);
    }
    
    public void setGroups(List<Organization> groups) {
        this.groups = groups;
    }


    public int getCount() {
        // A null list gives an empty column instead of an exception.
        if (null == groups) {
            return 0;
        }
        return groups.size();
    }

    public Object getItem(int position) {
        return groups.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({ "NewApi" })
    public View getView(int position, View convertView, ViewGroup parent) {
        // No recycled view: inflate a row and cache its three child views in a holder stored as
        // the tag.
        if (null == convertView) {
            this.holder = new PopupGroupViewHolder(this);
            convertView = this.inflater
                    .inflate(R.layout.report_location_group_item, null);
            this.holder.container = ((RelativeLayout) convertView
                    .findViewById(R.id.report_linearlayout_group));
            this.holder.iconView = ((ImageView) convertView
                    .findViewById(R.id.tree_view_item_icon));
            this.holder.titleView = ((TextView) convertView
                    .findViewById(R.id.tree_view_item_title));
            convertView.setTag(this.holder);
        } else {
            this.holder = ((PopupGroupViewHolder) convertView.getTag());
        }
        // For example a group named Sales with five members reads Sales(5).
        this.holder.titleView.setText(groups
                .get(position).getName()
                + "("
                + ((ArrayList)popup.groups.get(position)).size()
                + ")");
        // Both branches set a colour so a recycled row never keeps an old highlight.
        if (OrganizationPopupWindow.selectedGroupIndex == position) {
            holder.container
                    .setBackgroundColor(context.getResources()
                            .getColor(R.color.report_gray));
        } else {
            holder.container
                    .setBackgroundColor(context.getResources()
                            .getColor(R.color.transparent));
        }
        // The layout params object is changed in place; levels 0 to 4 give left margins 30, 60,
        // 90, 120 and 150 and text sizes 17, 16, then 15. Any other level leaves the icon, margin
        // and size of the recycled row as they were.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.holder.iconView.getLayoutParams();
        if (groups.get(position).getLevel() == 0) {
            this.holder.iconView.setImageResource(R.drawable.red);
            params.leftMargin = 30;
            this.holder.titleView.setTextSize(17f);
        }
        if (groups.get(position).getLevel() == 1) {
            this.holder.iconView.setImageResource(R.drawable.yellow);
            params.leftMargin = 60;
            this.holder.titleView.setTextSize(16f);
        }
        if (groups.get(position).getLevel() == 2) {
            this.holder.iconView.setImageResource(R.drawable.green);
            params.leftMargin = 90;
            this.holder.titleView.setTextSize(15f);
        }
        if (groups.get(position).getLevel() == 3) {
            this.holder.iconView.setImageResource(R.drawable.blue);
            params.leftMargin = 120;
            this.holder.titleView.setTextSize(15f);
        }
        if (groups.get(position).getLevel() == 4) {
            this.holder.iconView.setImageResource(R.drawable.gray);
            params.leftMargin = 150;
            this.holder.titleView.setTextSize(15f);
        }
        return convertView;
    }

}
