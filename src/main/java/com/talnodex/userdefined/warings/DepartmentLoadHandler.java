/*
 * Receives the department-load result on the main thread. Message 0 carries a DepartmentLists,
 * whose getDepartments becomes selectedDepartments (the list children are drawn from) and whose
 * getSelectedDepartments becomes departments (the rows shown). Message 1 shows a failure dialog.
 * In jumpType 2 it also pre-checks departments whose code is in activity.codes, removes the
 * current employee's own entry from both lists, and lowers the parent's customerCount by one in
 * each list.
 */
package com.talnodex.userdefined.warings;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class DepartmentLoadHandler extends Handler {
    private final ReceiveActivity receiveActivity;

    DepartmentLoadHandler(ReceiveActivity receiveActivity) {
        this.receiveActivity = receiveActivity;
    }

    @Override
    public void handleMessage(Message msg) {

        // The progress dialog is dismissed for every message, whatever its what value.
        receiveActivity.dismissDialog();
        if (msg.what == 0) {

            DepartmentLists customers = (DepartmentLists) msg.obj;

            receiveActivity.selectedDepartments = customers.getDepartments();
            receiveActivity.departments = customers.getSelectedDepartments();
            if (receiveActivity.jumpType == 2) {
                for (int i = 0; i < receiveActivity.selectedDepartments.size(); i++) {
                    for (int j = 0; j < receiveActivity.codes.size(); j++) {
                        // This pass is nested over both lists; a duplicate in codes only sets 1
                        // again.
                        if (receiveActivity.selectedDepartments.get(i).getCode().equals(receiveActivity.codes.get(j))) {
                            receiveActivity.selectedDepartments.get(i).setChecked(1);
                        }
                    }
                }

                // The parent code comes only from selectedDepartments. If the employee is not
                // found there, it stays null and the count change below is skipped.
                String code = null;
                for (int i = 0; i < receiveActivity.selectedDepartments.size(); i++) {
                    // Only the first match is removed. The break also avoids walking indices that
                    // shifted after the removal.
                    if (receiveActivity.employeeCode.equals(receiveActivity.selectedDepartments.get(i).getCode())) {
                        code = receiveActivity.selectedDepartments.get(i).getParentCode();
                        receiveActivity.selectedDepartments.remove(i);
                        break;
                    }
                }

                for (int i = 0; i < receiveActivity.departments.size(); i++) {
                    for (int j = 0; j < receiveActivity.codes.size(); j++) {
                        if (receiveActivity.departments.get(i).getCode().equals(receiveActivity.codes.get(j))) {
                            receiveActivity.departments.get(i).setChecked(1);
                        }
                    }
                }
                for (int i = 0; i < receiveActivity.departments.size(); i++) {
                    if (receiveActivity.employeeCode.equals(receiveActivity.departments.get(i).getCode())) {
                        receiveActivity.departments.remove(i);
                        break;
                    }
                }

                if (!TextUtils.isEmpty(code)) {
                    for (int i = 0; i < receiveActivity.selectedDepartments.size(); i++) {
                        if (code.equals(receiveActivity.selectedDepartments.get(i).getCode())) {
                            int customerCount = receiveActivity.selectedDepartments.get(i).getCustomerCount();
                            // For example, a parent count of 5 becomes 4, which the adapter shows
                            // as "Name(4)".
                            customerCount = customerCount - 1;
                            receiveActivity.selectedDepartments.get(i).setCustomerCount(customerCount);
                            break;
                        }
                    }
                    for (int i = 0; i < receiveActivity.departments.size(); i++) {
                        if (code.equals(receiveActivity.departments.get(i).getCode())) {
                            int customerCount = receiveActivity.departments.get(i).getCustomerCount();
                            customerCount = customerCount - 1;
                            receiveActivity.departments.get(i).setCustomerCount(customerCount);
                            break;
                        }
                    }
                }
            }
            // The adapter is notified only after both lists have been assigned and edited.
            receiveActivity.adapter.notifyDataSetChanged();
            receiveActivity.dismissDialog();
        }

        if (msg.what == 1) {
            receiveActivity.dismissDialog();
            receiveActivity.showDialog("获取组织结构失败");
        }
    }
}
