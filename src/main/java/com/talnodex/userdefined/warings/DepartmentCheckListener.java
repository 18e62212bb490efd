/*
 * Copies a row checkbox click into the activity's data. The clicked department's code is looked up
 * in selectedDepartments and in departments, and the first match in each list has checked set to 1
 * or 0 to match the box. Keeping both lists in step lets getView restore the box after a row is
 * recycled or a branch is collapsed and reopened.
 */
package com.talnodex.userdefined.warings;

import android.view.View;
import android.widget.CheckBox;

class DepartmentCheckListener implements View.OnClickListener {
    private final Department department;
    final DepartmentAdapter adapter;

    DepartmentCheckListener(DepartmentAdapter departmentAdapter, Department department) {
        this.adapter = departmentAdapter;
        this.department = department;
    }

    @Override
    public void onClick(View view) {
        CheckBox checkBox = (CheckBox) view;
        // A CheckBox toggles before click listeners run, so this is already the new state.
        boolean checkRet = checkBox.isChecked();
        for (int i = 0; i < adapter.activity.selectedDepartments.size(); i++) {
            if (department.getCode().equals(adapter.activity.selectedDepartments.get(i).getCode())) {
                if (checkRet) {
                    adapter.activity.selectedDepartments.get(i).setChecked(1);
                } else {
                    adapter.activity.selectedDepartments.get(i).setChecked(0);
                }
                break;
            }
        }
        for (int i = 0; i < adapter.activity.departments.size(); i++) {
            if (department.getCode().equals(adapter.activity.departments.get(i).getCode())) {
                if (checkRet) {
                    adapter.activity.departments.get(i).setChecked(1);
                } else {
                    adapter.activity.departments.get(i).setChecked(0);
                }
                break;
            }
        }
    }
}
