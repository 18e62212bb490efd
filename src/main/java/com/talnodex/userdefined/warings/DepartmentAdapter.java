/*
 * Renders the activity's flat departments list as an indented tree of departments and employees,
 * reading and changing the activity's own lists instead of holding a copy. Expanding takes two
 * steps: toggleExpand marks a row open and returns it, then the caller builds its children and
 * passes them to insertChildren. Collapsing happens entirely inside toggleExpand. getView chooses
 * each row's arrow, indentation, label and checkbox from the row's employee flag, level and open
 * state, and from the activity's jumpType and code.
 */
package com.talnodex.userdefined.warings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.management.R;

import java.util.ArrayList;

class DepartmentAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Package-visible so DepartmentCheckListener can reach the activity's lists through the
     * adapter.
     */
    final ReceiveActivity activity;

    public DepartmentAdapter(ReceiveActivity departmentListActivity) {
        this.activity = departmentListActivity;
        layoutInflater = departmentListActivity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // Reports zero rows while departments is still null, for example before
        // DepartmentLoadHandler has assigned it.
        return activity.departments == null ? 0 : activity.departments.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read by position from activity.departments, so getItem and getItemId return no
        // real values.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Collapsing removes the rows below the clicked row that are deeper than it, up to the next row
     * at its level or shallower, and returns null.
     * Expanding only marks the row open and returns it, so the caller can insert its children.
     */
    public Department toggleExpand(int position) {
        if (activity.departments.get(position).getIsOpen() == 1) {
            activity.departments.get(position).setIsOpen(0);
            // The level is read before any removal. Example: rows below at levels 2, 3, 2, 1 under
            // a level-1 row lose the first three, and removal stops at the level-1 row.
            int level = activity.departments.get(position).getLevel();
            // Removes the rows directly below the clicked row until one at its level or shallower.
            while (position + 1 < activity.departments.size()
                    && level < activity.departments.get(position + 1).getLevel()) {
                activity.departments.remove(position + 1);
            }
            notifyDataSetChanged();
            return null;
        } else {
            // This branch does not refresh the list; insertChildren does that once the children
            // are added.
            activity.departments.get(position).setIsOpen(1);
            return activity.departments.get(position);
        }

    }

    public void insertChildren(int position, ArrayList<Department> childItems) {
        // Children go directly after the parent row, in the order of the given list.
        activity.departments.addAll(position + 1, childItems);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder(this);

            convertView = layoutInflater.inflate(
                    R.layout.customer_department_lv_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_navi);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            holder.greyText = (TextView) convertView.findViewById(R.id.tv_grey);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Department department = activity.departments.get(position);

        // Recycled rows may have been hidden or disabled by an earlier row, so visibility and
        // enabled state are reset before each branch below sets them.
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setEnabled(true);

        holder.greyText.setVisibility(View.VISIBLE);

        // Rows whose isEmployee is not "1" are departments and get an arrow, pointing down when
        // open. Employee rows hide the icon as INVISIBLE rather than GONE, so its margin still
        // indents the name.
        if (department != null && !"1".equals(department.getIsEmployee())) {
            holder.icon.setVisibility(View.VISIBLE);
            if (department.getIsOpen() == 1) {
                holder.icon.setImageResource(R.drawable.customer_expand_down);
            } else {
                holder.icon.setImageResource(R.drawable.customer_expand_right);
            }
        } else {
            holder.icon.setImageBitmap(null);
            holder.icon.setVisibility(View.INVISIBLE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();

        // The indent grows with depth in layout-param pixels, for example level 2 gives 2*20+10 =
        // 50.
        layoutParams.leftMargin = department.getLevel() * 20 + 10;
        holder.icon.setLayoutParams(layoutParams);
        holder.icon.requestLayout();
        if ("1".equals(department.getIsEmployee())) {
            holder.nameText.setText(department.getName());
            // jumpType decides what follows an employee's name: 0 shows the grey rate, 5 shows the
            // visit total, 2 shows a selectable checkbox, and 1, 3 and 4 hide both.
            if (activity.jumpType == 0) {

                holder.greyText.setVisibility(View.VISIBLE);
                holder.greyText.setText(department.getGreyRate());
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else if (activity.jumpType == 1) {
                holder.greyText.setVisibility(View.INVISIBLE);
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else if (activity.jumpType == 2) {
                holder.greyText.setVisibility(View.INVISIBLE);
                if (department.getChecked() == 1) {
                    holder.checkBox.setChecked(true);
                } else {
                    // In mode 2, an unchecked employee whose code appears in activity.code gets a
                    // disabled, empty box and cannot be picked.
                    if (activity.code != null && activity.code.contains(department.getCode())) {
                        holder.checkBox.setChecked(false);
                        holder.checkBox.setEnabled(false);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                }
                // 注册选择或者取消选择的监听器
                holder.checkBox.setOnClickListener(new DepartmentCheckListener(this, department));
            } else if (activity.jumpType == 3) {

                holder.greyText.setVisibility(View.INVISIBLE);
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else if (activity.jumpType == 4) {
                holder.greyText.setVisibility(View.INVISIBLE);
                holder.checkBox.setVisibility(View.INVISIBLE);
            } else if (activity.jumpType == 5) {
                holder.greyText.setVisibility(View.VISIBLE);
                holder.greyText.setText("拜访总数：" + department.getAllVisit());
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.greyText.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.INVISIBLE);
            // Department rows show the name with the customer count in brackets, for example
            // "Sales(12)".
            holder.nameText.setText(department.getName() + "(" + department.getCustomerCount() + ")");
        }

        return convertView;
    }

}
