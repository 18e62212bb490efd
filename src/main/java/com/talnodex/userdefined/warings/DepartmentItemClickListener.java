/*
 * On a row tap, logs the click and asks the adapter to toggle the row. If the row was opened, its
 * children are gathered from selectedDepartments by matching their parentCode to the row's code,
 * and then inserted below it.
 */
package com.talnodex.userdefined.warings;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.logutil.usertrack.UserTrackLogger;

import java.util.ArrayList;

class DepartmentItemClickListener implements AdapterView.OnItemClickListener {
    private final ReceiveActivity receiveActivity;

    DepartmentItemClickListener(ReceiveActivity receiveActivity) {
        this.receiveActivity = receiveActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserTrackLogger.logListItemClick("lb", position);
        Department dep = receiveActivity.adapter.toggleExpand(position);
        if (dep != null) {
            int level = dep.getLevel();
            ArrayList<Department> childItems = new ArrayList<Department>();

            // Two passes put employee children first and sub-departments after them, whatever
            // their order in the source list.
            for (int i = 0; i < receiveActivity.selectedDepartments.size(); i++) {
                Department temp = receiveActivity.selectedDepartments.get(i);
                if (dep.getCode().equals(temp.getParentCode())) {
                    String isEmployee = temp.getIsEmployee();
                    if ("1".equals(isEmployee)) {
                        // Children sit one level below the tapped row, for example 0 becomes 1.
                        // getView indents by this level, and toggleExpand uses it to find where a
                        // collapse stops.
                        temp.setLevel(level + 1);
                        childItems.add(temp);
                    }
                }
            }
            for (int i = 0; i < receiveActivity.selectedDepartments.size(); i++) {
                Department temp = receiveActivity.selectedDepartments.get(i);

                if (dep.getCode().equals(temp.getParentCode())) {
                    String isEmployee = temp.getIsEmployee();
                    if (!"1".equals(isEmployee)) {
                        temp.setLevel(level + 1);
                        // Sub-departments are inserted closed, because their children are not
                        // inserted with them.
                        temp.setIsOpen(0);
                        childItems.add(temp);
                    }
                }
            }
            receiveActivity.adapter.insertChildren(position, childItems);
        }
    }

}
