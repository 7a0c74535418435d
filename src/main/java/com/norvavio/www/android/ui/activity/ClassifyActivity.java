/*
 * Category browsing screen built from a menu list fragment and a content fragment in two
 * containers. loadNetData asks the presenter for the categories. setData creates both fragments
 * from the list the first time it runs, and switchContentFragment swaps the shown content fragment
 * for another. The back image finishes the activity, and the search bar opens SearchActivity.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.thl.mvp.mvp.StateActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.CategoriesBean;
import com.norvavio.www.android.presenter.ClassifyPresenter;
import com.norvavio.www.android.ui.fragment.ContentFragment;
import com.norvavio.www.android.ui.fragment.MenuListFragment;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportFragment;

public class ClassifyActivity extends StateActivity<ClassifyPresenter> {

    @BindView(R.id.fenlei)
    ImageView img_back;//返回键
    @BindView(R.id.llt_search)
    LinearLayout llt_search;//搜索

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        llt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ClassifyActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 根据菜单选择，显示不同的分类
     */
    public void switchContentFragment(ContentFragment contentFragment) {
        // Looks up the ContentFragment already loaded; if none exists yet, the call does nothing.
        // Passing false to replaceFragment keeps the swap off the back stack, so Back does not
        // step through earlier categories.
        SupportFragment topFragment = findFragment(ContentFragment.class);
        if (topFragment != null) {
            topFragment.replaceFragment(contentFragment, false);
        }
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    protected Object getStateContent() {
        return findViewById(R.id.llt_content);
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        getP().getCategories();
    }

    @Override
    public ClassifyPresenter newP() {
        return new ClassifyPresenter();
    }

    public void setData(ArrayList<CategoriesBean> categoriesBeenList) {
        MenuListFragment menuListFragment = findFragment(MenuListFragment.class);
        // Fragments are created only when no MenuListFragment exists yet, so later calls leave the
        // shown fragments untouched. The list must hold at least one item, because the first
        // category seeds the content fragment.
        if (menuListFragment == null) {
            menuListFragment = MenuListFragment.newInstance(categoriesBeenList);
            loadRootFragment(R.id.fl_list_container, menuListFragment);
            // The content fragment is loaded without being added to the back stack and without
            // animation.
            loadRootFragment(R.id.fl_content_container, ContentFragment.newInstance(categoriesBeenList.get(0)), false, false);
        }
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
