package com.talnodex.userdefined.welcome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The four welcome pages, taken from the activity's fragments list.
 */
class WelcomePagerAdapter extends FragmentPagerAdapter {

    final BaseWelcomeActivity activity;

    WelcomePagerAdapter(BaseWelcomeActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public int getCount() {
        return activity.fragments == null ? 0 : activity.fragments.size();
    }
}
