/*
 * Supplies MainActivity's pager with four fragments that the constructor builds once. getCount and
 * getItem read that list, and getItemPosition makes the pager treat every page as changed.
 */
package com.ixvatec;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

class MainPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    final MainActivity activity;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        populateFragments();
    }

    /**
     * Replaces the list with new instances. List order sets the page indexes, from 0 for home
     * through 3 for calendar.
     */
    public void populateFragments() {
        fragments = new ArrayList<Fragment>();
        fragments.add(new HomeFragment());
        fragments.add(new MoviesFragment());
        fragments.add(new TrendingFragment());
        fragments.add(new CalendarFragment());
    }

    /**
     * Returns the live list, so changes made through it alter the pages.
     */
    public ArrayList<Fragment> getFragments() {
        return this.fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int index) {
        return fragments.get(index);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager recreate its pages whenever the data set changes
        return POSITION_NONE;
    }
}
