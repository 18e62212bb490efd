/*
 * Shows organization rows with a name, a value, a three-state check icon, an arrow for rows with
 * children, and a divider on every row except the last. The icon reflects the row's own checked
 * flag and, for parents, whether any descendant at any depth is checked. Icon taps go through
 * OrgCheckClickListener. That listener reads the package-private selectable flag and listener from
 * this adapter and reports the row position only when both allow it.
 */
package com.talnodex.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.exreport.dao.Organization;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

public class OrgAdapter extends BaseAdapter {
    private boolean selectAll;
    /**
     * Package-private so OrgCheckClickListener can read it; it is false by default, so icon taps
     * do nothing until it is enabled.
     */
    boolean selectable;
    OrgSelectListener listener;
    private LayoutInflater inflater;
    private List<Organization> organizations;

    public OrgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        organizations = new ArrayList<>();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public List<Organization> getOrganizations() {
        return organizations;
    }

    public void setOrganizations(List<Organization> organizations) {
        this.organizations = organizations;
    }

    public void setListener(OrgSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return organizations.size() > 0 ? organizations.size() : 0;
    }

    public Organization getOrganizationAt(int pos) {
        return organizations.get(pos);
    }

    @Override
    public Object getItem(int position) {
        return getOrganizationAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrgViewHolder holder = null;
        if (convertView == null) {
            holder = new OrgViewHolder(this);
            convertView = inflater.inflate(R.layout.filter_org_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_sift_org_item);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.cb_sift_org_select);
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_sift_org_to);
            holder.value = (TextView) convertView.findViewById(R.id.tv_sift_org_value);
            holder.divider = convertView.findViewById(R.id.fuck_divider);
            convertView.setTag(holder);
        } else {
            holder = (OrgViewHolder) convertView.getTag();
        }
        holder.name.setText(organizations.get(position).getName());
        holder.checkIcon.setImageResource(checkIconFor(organizations.get(position)));

        if (organizations.get(position).isHasChild()) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }
        holder.value.setText(organizations.get(position).getValue());
        // Only the final row hides its divider; the VISIBLE branch undoes a hide left on a
        // recycled view.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind, so a recycled view reports its current
        // position.
        holder.checkIcon.setOnClickListener(new OrgCheckClickListener(this, position));
        return convertView;
    }

    /**
     * Checked organizations get checkbox_org. Unchecked ones with children and some checked
     * descendant get checkbox_org_noall, and all others get checkbox__org_hl. Example: an
     * unchecked parent whose grandchild is checked gets checkbox_org_noall.
     */
    private int checkIconFor(Organization organization) {
        if(organization.isHasChecked()) {
            // 该部门已被选定
            return R.drawable.checkbox_org;
        }else if (organization.isHasChild()) {
            // 该部门下的子部门有被选定的，值为(true/false)
            return hasCheckedChild(organization) ? R.drawable.checkbox_org_noall : R.drawable.checkbox__org_hl;
        } else {
            return R.drawable.checkbox__org_hl;
        }
    }

    /**
     * Depth-first search that returns true at the first checked descendant. It descends only into
     * children flagged isHasChild, and an empty child list yields false.
     */
    private boolean hasCheckedChild(Organization organization) {
        List<Organization> childOrgItems = organization.getChildOrgItems();
        for (Organization organization1 : childOrgItems) {
            if (organization1.isHasChecked()) return true;
            if (organization1.isHasChild()) {
                boolean hasCheckedChild = hasCheckedChild(organization1);
                if (hasCheckedChild)
                    return true;
            }
        }
        return false;
    }

}
