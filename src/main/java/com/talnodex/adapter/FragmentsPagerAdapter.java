/*
 * Supplies a ViewPager's pages from a fragment list, page i being element i.
 */
package com.talnodex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentsPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = null;

    public FragmentsPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
        super(fm);
        // The caller's list is stored as is, not copied; null becomes an empty list, so getCount
        // then returns 0.
        if(fragmentsList!=null)
        {fragments = fragmentsList;}
        else
        {
            fragments=new ArrayList<Fragment>();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < fragments.size())
            return fragments.get(position);
        else
            return null;

    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
