/*
 * Orders ItemInfo objects by ascending position.
 */
package com.talnodex.widget;

import java.util.Comparator;

final class ItemInfoComparator implements Comparator
{
    @Override
    public int compare(final Object o1, final Object o2)
    {
        return compareItems((ItemInfo)o1, (ItemInfo)o2);
    }

    public int compareItems(final ItemInfo lhs, final ItemInfo rhs)
    {
        // The result is negative, zero or positive as lhs's position is below, equal to or above
        // rhs's; non-ItemInfo arguments fail the casts.
        return lhs.position - rhs.position;
    }
}
