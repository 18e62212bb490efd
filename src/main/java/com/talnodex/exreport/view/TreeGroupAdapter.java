/*
 * List adapter for a group column owned by OrganizationPopup: each row shows an organization's
 * name with a member count, highlights the selected group and indents by level. Names come from
 * the list held here and counts from the owner's organizationTree at the same position, so the two
 * must stay aligned and equally long. The selected row is read from
 * OrganizationPopup.selectedGroup.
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

class TreeGroupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Reassigned on each getView call, so its value only means something inside one call.
     */
    private TreeGroupViewHolder holder;
    private LayoutInflater inflater;
    private List<Organization> organizations;
    private final OrganizationPopup owner;

    /**
     * The raw List is stored as given and this class never replaces it, so the owner must change
     * its contents and notify to update the rows.
     */
    public TreeGroupAdapter(final OrganizationPopup owner, Context context, List organizations) {
        super();
        this.owner = owner;
        this.context = context;
        this.organizations = organizations;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list yields no rows rather than an exception.
        if (null == organizations) {
            return 0;
        }
        return organizations.size();
    }

    public Object getItem(int position) {
        return organizations.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({ "NewApi" })
    public View getView(int position, View convertView, ViewGroup parent) {
        // No recycled view: inflate a row and store its container, icon and title in a holder tag.
        if (null == convertView) {
            this.holder = new TreeGroupViewHolder(this);
            convertView = this.inflater
                    .inflate(R.layout.report_location_group_item, null);
            this.holder.nameContainer = ((RelativeLayout) convertView
                    .findViewById(R.id.report_linearlayout_group));
            this.holder.iconView = ((ImageView) convertView
                    .findViewById(R.id.tree_view_item_icon));
            this.holder.titleView = ((TextView) convertView
                    .findViewById(R.id.tree_view_item_title));
            convertView.setTag(this.holder);
        } else {
            this.holder = ((TreeGroupViewHolder) convertView.getTag());
        }
        // For example an organization named Sales with three members in organizationTree shows
        // Sales(3).
        this.holder.titleView.setText(organizations
                .get(position).getName()
                + "("
                + ((ArrayList)owner.organizationTree.get(position)).size()
                + ")");
        // The selected row gets white text on a drawable background; others get black text and no
        // background, which also clears a recycled row's highlight.
        if (OrganizationPopup.selectedGroup == position) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
            holder.nameContainer
                    .setBackgroundDrawable(context.getResources().getDrawable(R.drawable.organizaton_list_bg));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
            holder.nameContainer
                    .setBackgroundDrawable(null);
        }
        // These params are edited in place: levels 0 to 4 set left margins 30 to 150 in steps of
        // 30 and text sizes 17, 16, then 15. Other levels keep the recycled row's icon, margin and
        // size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.holder.iconView.getLayoutParams();
        if (organizations.get(position).getLevel() == 0) {
            this.holder.iconView.setImageResource(R.drawable.red);
            params.leftMargin = 30;
            this.holder.titleView.setTextSize(17f);
        }
        if (organizations.get(position).getLevel() == 1) {
            this.holder.iconView.setImageResource(R.drawable.yellow);
            params.leftMargin = 60;
            this.holder.titleView.setTextSize(16f);
        }
        if (organizations.get(position).getLevel() == 2) {
            this.holder.iconView.setImageResource(R.drawable.green);
            params.leftMargin = 90;
            this.holder.titleView.setTextSize(15f);
        }
        if (organizations.get(position).getLevel() == 3) {
            this.holder.iconView.setImageResource(R.drawable.blue);
            params.leftMargin = 120;
            this.holder.titleView.setTextSize(15f);
        }
        if (organizations.get(position).getLevel() == 4) {
            this.holder.iconView.setImageResource(R.drawable.gray);
            params.leftMargin = 150;
            this.holder.titleView.setTextSize(15f);
        }
        return convertView;
    }

}
