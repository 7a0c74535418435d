/*
 * Shows the user's orders in five tabs, each a MyOrderFragment filtered by an order-state key,
 * with a ViewPager linked to a TabLayout. The opening intent may choose which tab shows first, and
 * onResume and onPause report the page to Umeng analytics.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.thl.mvp.base.XFragmentAdapter;
import com.thl.mvp.mvp.XActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.ui.fragment.MyOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends XActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_tab;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        TabLayout mTabLayout = findViewById(R.id.tabs);
        ViewPager mViewPager = findViewById(R.id.content_vp);
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("待评价");

        // Fragments pair with titles by index, so both lists must keep the same order; e.g. index
        // 1 pairs "待付款" with "state_new".
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MyOrderFragment.newInstance("all"));
        fragments.add(MyOrderFragment.newInstance("state_new"));
        fragments.add(MyOrderFragment.newInstance("state_pay"));
        fragments.add(MyOrderFragment.newInstance("state_send"));
        fragments.add(MyOrderFragment.newInstance("state_noeval"));

        for (String title : titles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        XFragmentAdapter mXFragmentAdapter = new XFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mXFragmentAdapter);
        // A limit of 5 pages on each side covers all five tabs, so no fragment is destroyed while
        // the user switches between them.
        mViewPager.setOffscreenPageLimit(5);
        mTabLayout.setupWithViewPager(mViewPager);

        setTitle("我的订单");
        back();
        Intent intent = getIntent();
        if (intent != null) {
            // "CurrentItem" is a tab index from 0 to 4; without it the first tab, "全部", is shown.
            int currentItem = intent.getIntExtra("CurrentItem", 0);
            mViewPager.setCurrentItem(currentItem);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng onResume and onPause calls must stay paired so each visit to this screen is
        // timed.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
