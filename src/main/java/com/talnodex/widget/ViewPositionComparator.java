/*
 * Sorts VerticalViewPager children with non-decor views before decor views, each group in
 * ascending position.
 */
package com.talnodex.widget;

import android.view.View;

import java.util.Comparator;

class ViewPositionComparator implements Comparator<View>
{
    @Override
    public int compare(final View view1, final View view2)
    {
        return compareViews(view1, view2);
    }

    public int compareViews(final View view1, final View view2)
    {
        // Every view must carry VerticalViewPager.LayoutParams, or the casts fail.
        final VerticalViewPager.LayoutParams lp1 = (VerticalViewPager.LayoutParams) view1.getLayoutParams();
        final VerticalViewPager.LayoutParams lp2 = (VerticalViewPager.LayoutParams) view2.getLayoutParams();
        if (lp1.isDecor != lp2.isDecor)
        {
            // E.g. a decor view compared with a page view returns 1, which places the decor view
            // last.
            return lp1.isDecor ? 1 : -1;
        }
        return lp1.position - lp2.position;
    }
}
