/*
 * Holds two department lists, all departments and the selected ones, set from outside and read
 * through getters that never return null.
 */
package com.talnodex.userdefined.warings;

import java.util.ArrayList;

public class DepartmentLists {
    private ArrayList<Department> departments;
    private ArrayList<Department> selectedDepartments;

    public ArrayList<Department> getDepartments() {
        // The empty list made here is not stored, so items added to it are lost; call
        // setDepartments to keep a list.
        if (departments == null) {
            return new ArrayList<>();
        }
        return departments;
    }

    public void setDepartments(ArrayList<Department> departments) {
        this.departments = departments;
    }

    public ArrayList<Department> getSelectedDepartments() {
        if (selectedDepartments == null) {
            return new ArrayList<>();
        }
        return selectedDepartments;
    }

    public void setSelectedDepartments(ArrayList<Department> selectedDepartments) {
        this.selectedDepartments = selectedDepartments;
    }
}
