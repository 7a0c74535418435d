/*
 * Favorites screen with two tabs, goods and store, each backed by a CollectionListFragment created
 * with that type. All setup happens in bindUI, and initData is left empty. The overridden back()
 * wires the iv_back image to finish the activity.
 */
package com.norvavio.www.android.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.thl.mvp.base.XFragmentAdapter;
import com.thl.mvp.mvp.XActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.ui.fragment.CollectionListFragment;

import java.util.ArrayList;
import java.util.List;

public class CollectionListActivity extends XActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.llt_title)
    LinearLayout lltTitle;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.content_vp)
    ViewPager contentVp;

    @Override
    public int getLayoutId() {
        return R.layout.activity_collection_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        back();
        // Titles and fragments are matched by index, so tab i shows fragment i; add or reorder
        // them together.
        List<String> titleList = new ArrayList<>();
        titleList.add("商品收藏");
        titleList.add("店铺收藏");
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(CollectionListFragment.newInstance("goods"));
        mFragments.add(CollectionListFragment.newInstance("store"));
        for (String s : titleList) {
            tabs.addTab(tabs.newTab().setText(s));
        }
        tabs.setTabMode(TabLayout.MODE_FIXED);
        XFragmentAdapter adapter = new XFragmentAdapter(getSupportFragmentManager(), mFragments, titleList);
        contentVp.setAdapter(adapter);
        // setupWithViewPager must run after the adapter is set, so the tab strip follows the
        // pager's pages and swipes and tab taps stay in step.
        tabs.setupWithViewPager(contentVp);
    }

    @Override
    public void back() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
