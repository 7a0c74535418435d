/*
 * Fills a tab bar and a pager from one call: the fragments become pages of an adapter on the child
 * fragment manager, and the TabLayout is then linked to the pager.
 */
package com.thl.mvp.mvp;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.thl.mvp.R;
import com.thl.mvp.base.XFragmentAdapter;

import java.util.List;

/**
 * A fragment whose layout holds a TabLayout (tabs) over a ViewPager (content_vp) of child fragments.
 */
public abstract class TabFragment<P extends IPresent> extends StateFragment<P> {

    public void addTabs(List<String> titles, List<Fragment> fragments) {
        // Looked up in the inflated layout rather than getView(), which may be a wrapper around
        // it.
        TabLayout tabs = getRealRootView().findViewById(R.id.tabs);
        ViewPager viewPager = getRealRootView().findViewById(R.id.content_vp);
        viewPager.setAdapter(new XFragmentAdapter(getChildFragmentManager(), fragments, titles));
        // Four or more titles give scrollable tabs; three or fewer share the width in fixed mode.
        tabs.setTabMode(titles.size() > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        tabs.setupWithViewPager(viewPager);
    }
}
