/*
 * Forwards adapter data changes to VerticalViewPager; both changed and invalidated notifications
 * trigger the same dataSetChanged call.
 */
package com.talnodex.widget;

import android.database.DataSetObserver;

class PagerDataObserver extends DataSetObserver
{
    final VerticalViewPager pager;

    PagerDataObserver(final VerticalViewPager pager)
    {
        this.pager = pager;
    }

    @Override
    public void onChanged()
    {
        pager.dataSetChanged();
    }

    @Override
    public void onInvalidated()
    {
        pager.dataSetChanged();
    }
}
