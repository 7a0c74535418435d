/*
 * FragmentPagerAdapter over a fragment list built by the caller, with page titles looked up by the
 * same index in a second list.
 */
package com.thl.mvp.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager pages from a fixed fragment list, titled by the parallel titles list.
 */
public class XFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The list reference is held directly, so the page count and pages follow whatever this list
     * holds.
     */
    private final List<Fragment> fragments;
    private final List<String> titles;

    public XFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        // If there is no titles list, or fewer titles than fragments, pages past the end of titles
        // get a null title.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
