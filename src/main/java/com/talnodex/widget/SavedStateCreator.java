/*
 * Parcel creator for VerticalViewPager.SavedState, used to rebuild saved pager state and to
 * allocate arrays of it.
 */
package com.talnodex.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState>
{
    @Override
    public VerticalViewPager.SavedState createFromParcel(final Parcel in,
            final ClassLoader loader)
    {
        // Passes the class loader on so that state nested inside can be read back.
        return new VerticalViewPager.SavedState(in, loader);
    }

    @Override
    public VerticalViewPager.SavedState[] newArray(final int size)
    {
        return new VerticalViewPager.SavedState[size];
    }
}
