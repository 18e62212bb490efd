/*
 * Orders visits by status: "1" first, then "-1", then "0". For example, sorting statuses "0", "1",
 * "-1" gives "1", "-1", "0".
 */
package com.talnodex.fragment;

import com.talnodex.entity.VisitEntity;

import java.util.Comparator;

class VisitEntityComparator
    implements Comparator
{
    final VisitFragment fragment;

    VisitEntityComparator(VisitFragment fragment)
    {
        this.fragment = fragment;
    }

    public int compare(Object lhs, Object rhs)
    {
        return compareStatus((VisitEntity)lhs, (VisitEntity)rhs);
    }

    public int compareStatus(VisitEntity c1, VisitEntity c2)
    {
        int result = 0;
        // getVisitStatus must not be null on either side. A left status outside these three
        // compares as 0 with anything.
        if (c1.getVisitStatus().equals("0"))
        {
            if (c2.getVisitStatus().equals("0"))
                result = 0;
            else
                result = 1;
        } else
        if (c1.getVisitStatus().equals("1"))
        {
            if (c2.getVisitStatus().equals("1"))
                result = 0;
            else
                result = -1;
        } else
        if (c1.getVisitStatus().equals("-1"))
        {
            if (c2.getVisitStatus().equals("1"))
                result = 1;
            else
            if (c2.getVisitStatus().equals("0"))
                result = -1;
        }
        return result;
    }
}
