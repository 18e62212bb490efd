/*
 * Orders work-statistics rows by count, largest first, so the form rows are ranked before the
 * total row is added.
 */
package com.talnodex.report.module.location;

import com.talnodex.entity.DepartmentWorkStatistics;

import java.util.Comparator;

class FormRowComparator implements Comparator<DepartmentWorkStatistics> {
    final LocationFormPresenter presenter;

    FormRowComparator(LocationFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int compare(DepartmentWorkStatistics lt, DepartmentWorkStatistics rt) {
        return compareRows(lt, rt);
    }

    // descending by count
    public int compareRows(DepartmentWorkStatistics lt, DepartmentWorkStatistics rt) {

        Integer l = lt.getCount();
        Integer r = rt.getCount();

        // The arguments are swapped so larger counts come first: counts 3 and 7 give a positive
        // result, and 7 sorts ahead. A null count makes this throw.
        return r.compareTo(l);
    }
}
