package com.devs.freeSMS;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The Dashboard's three pages: app (send a message), offer (the offer wall) and people (stored
 * conversations).
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    public TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
        case 0:
            return new MessageSenderFragment();
        case 1:
            return new OfferWallFragment();
        default:
            return new PeopleFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
