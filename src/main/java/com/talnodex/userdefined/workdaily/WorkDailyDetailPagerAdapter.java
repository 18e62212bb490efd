/*
 * Pages through the activity's dailies in a ViewPager, and adds one extra trailing page while the
 * activity's loading flag is set.
 */
package com.talnodex.userdefined.workdaily;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class WorkDailyDetailPagerAdapter extends PagerAdapter
{
	final WorkDailyDetailFromListActivity activity;
	
	WorkDailyDetailPagerAdapter(WorkDailyDetailFromListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public int getCount()
	{
		return activity.dailies.size() + (activity.loading ? 1 : 0);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object obj)
	{
		// Each page is keyed by its own view, which is why instantiateItem returns the same view
		// it added.
		return view.equals(obj);
	}
	
	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View itemView = null;
		// A position past the list shows the single shared noMoreView. For example, with 5 dailies
		// and loading true, getCount is 6 and position 5 gets that view.
		if (position < activity.dailies.size())
		{
			itemView = activity.createItemView(activity.dailies.get(position));
		}
		else
		{
			itemView = activity.noMoreView;
		}
		((ViewPager) container).addView(itemView, 0);
		return itemView;
	}
}
