/*
 * Refund and after-sale screen with two tabs: the application form and the application records.
 * Both fragments are placed in a ViewPager that is linked to the TabLayout. The start page comes
 * from the "CurrentItem" extra. On every resume, a true StrConfig.getIsapplyservice() switches to
 * the records page.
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
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.ui.fragment.AfterSaleFragment;
import com.norvavio.www.android.ui.fragment.AfterSaleRecordFragment;

import java.util.ArrayList;
import java.util.List;

//退款
public class AfterSaleActivity extends XActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private boolean isAfterSale = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("退款/售后");
        back();
        mTabLayout = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.content_vp);
        List<String> titles = new ArrayList<>();
        titles.add("售后申请");
        titles.add("申请记录");
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(AfterSaleFragment.newInstance());
        fragments.add(AfterSaleRecordFragment.newInstance());
        for (String title : titles) {
            // setupWithViewPager below rebuilds the tabs from the adapter's titles, so the labels
            // shown are the ones passed to XFragmentAdapter.
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        XFragmentAdapter mXFragmentAdapter = new XFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mXFragmentAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        Intent intent = getIntent();
        if (intent != null) {
            // Page 0 is the application form and page 1 the records; the form is the default when
            // the extra is absent.
            int currentItem = intent.getIntExtra("CurrentItem", 0);
            mViewPager.setCurrentItem(currentItem);
        }
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read again but not cleared here, so while it stays true each resume jumps to
        // the records page and overrides the page chosen from the intent.
        isAfterSale = StrConfig.getIsapplyservice();
        if (isAfterSale) {
            mViewPager.setCurrentItem(1);
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
