/*
 * Orders tasks by local status: "1" first, then "0", then "2". For example, sorting "2", "0", "1"
 * gives "1", "0", "2".
 */
package com.talnodex.fragment;

import com.talnodex.dao.WorkTaskModle;

import java.util.Comparator;

class WorkTaskComparator
    implements Comparator
{
    final VisitFragment fragment;

    WorkTaskComparator(VisitFragment fragment)
    {
        this.fragment = fragment;
    }

    public int compare(Object lhs, Object rhs)
    {
        return compareLocalStatus((WorkTaskModle)lhs, (WorkTaskModle)rhs);
    }

    public int compareLocalStatus(WorkTaskModle c1, WorkTaskModle c2)
    {
        int result = 0;
        // getLocalStatus must not be null on either side. A left status other than these three
        // compares as 0 with anything.
        if (c1.getLocalStatus().equals("2"))
        {
            if (c2.getLocalStatus().equals("2"))
                result = 0;
            else
                result = 1;
        } else
        if (c1.getLocalStatus().equals("1"))
        {
            if (c2.getLocalStatus().equals("1"))
                result = 0;
            else
                result = -1;
        } else
        if (c1.getLocalStatus().equals("0"))
        {
            if (c2.getLocalStatus().equals("1"))
                result = 1;
            else
            if (c2.getLocalStatus().equals("2"))
                result = -1;
        }
        return result;
    }
}
