/*
 * Backs a contact list whose rows are grouped under catalog headers. getView inflates or reuses a
 * row, asks shouldShowCatalog whether the row opens a new group, and fills in the name, department
 * and head image. It then wires the phone icon to a PhoneCallClickListener, which dials through
 * this adapter's context. The list is replaced as a whole by setMembers or updateMembers, and only
 * updateMembers tells the attached view to refresh.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactMemberAdapter extends BaseAdapter {
    /**
     * Starts empty so the adapter can be attached before data arrives; the count and item methods
     * still guard against a null list passed in later.
     */
    private List<ContactMember> members = new ArrayList<ContactMember>();
    /**
     * Package-visible because PhoneCallClickListener reads it to start the dial activity.
     */
    Context context;

    public ContactMemberAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Swaps the list without notifyDataSetChanged, so the caller must trigger a refresh;
     * updateMembers does both.
     */
    public void setMembers(List<ContactMember> members) {
        this.members = members;
    }

    @Override
    public int getCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return members != null ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactMember member = (ContactMember) getItem(position);
        ContactViewHolder2 viewHolder;
        // Rows are recycled, and the holder in the view's tag avoids repeated findViewById calls.
        // Every view below must therefore be reset on each bind, not only on first inflation.
        if (null == convertView) {
            viewHolder = new ContactViewHolder2();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.contact_member_with_letter_item, parent, false);
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.contact_name);
            viewHolder.catalogView = (TextView) convertView
                    .findViewById(R.id.catalog);
            viewHolder.departmentView = (TextView) convertView
                    .findViewById(R.id.contact_department);
            viewHolder.headImage = (ImageView) convertView
                    .findViewById(R.id.contact_head_img);
            viewHolder.dividerView = convertView.findViewById(R.id.top_divider);
            viewHolder.telephoneView = (ImageView) convertView
                    .findViewById(R.id.contact_telephone_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder2) convertView.getTag();
        }

        // A header row shows the catalog text and hides the top divider, and other rows do the
        // opposite, so dividers appear only between members of one group.
        if (shouldShowCatalog(position)) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            String catalogStr = member.getCatalog();
            viewHolder.catalogView.setText(catalogStr);
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        viewHolder.nameView.setText(member.getName());
        viewHolder.departmentView.setText(member.getDepartment());
        final ImageLoader loader = SOSApplication.getGlobalImageLoader();
        // The 40dp head size is converted to pixels; the fallback head drawable is chosen from the
        // member's login id.
        int size = DensityUtil.dip2px(context, 40.0F);
        DisplayImageOptions options = ImageOptionsUtil.getHeadImageOptions(size,
                ImHelper.getChatHeadRes(member.getLoginId()));
        loader.displayImage(ImageUrlHelper.getImageUrl(member.getHeadUrl()),
                viewHolder.headImage, options);
        String tel = member.getTelephone();
        // A fresh listener is attached on every bind, so a recycled row never dials the previous
        // member's number.
        viewHolder.telephoneView.setOnClickListener(new PhoneCallClickListener(
                this, tel));
        return convertView;
    }

    /**
     * Position 0 always starts a group. A later row gets a header only when its catalog and the
     * previous row's are both non-empty and differ. For example, catalogs A, A, B give headers at
     * rows 0 and 2. If either catalog is empty, the result stays false.
     */
    private boolean shouldShowCatalog(int position) {
        boolean result = false;
        if (position < 0) {
            result = false;
        } else if (position == 0) {
            result = true;
        } else {
            ContactMember current = (ContactMember) getItem(position);
            ContactMember preItem = (ContactMember) getItem(position - 1);
            if (current != null && preItem != null) {
                String headCurrent = current.getCatalog();
                String headPre = preItem.getCatalog();
                if (!TextUtils.isEmpty(headCurrent)
                        && !TextUtils.isEmpty(headPre)) {
                    result = !headCurrent.equals(headPre);
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    public void updateMembers(List<ContactMember> members) {
        this.members = members;
        notifyDataSetChanged();
    }

}
