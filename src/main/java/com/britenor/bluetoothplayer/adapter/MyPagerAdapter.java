/*
 * Feeds a ViewPager from two parallel lists. getItem and getCount read the fragment list, and
 * getPageTitle reads the title list at the same index. setFragments swaps both lists and then
 * tells the pager to refresh.
 */
package com.britenor.bluetoothplayer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per fragment; the title at the same index names its tab.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public MyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Keeps the caller's lists themselves, not copies. titles needs at least as many entries as
     * fragments, or getPageTitle throws IndexOutOfBoundsException for the extra pages.
     */
    public void setFragments(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
