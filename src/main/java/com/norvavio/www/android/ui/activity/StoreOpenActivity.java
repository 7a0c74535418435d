package com.norvavio.www.android.ui.activity;

import android.os.Bundle;

import com.thl.mvp.mvp.XActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.presenter.StoreOpenPresenter;

/**
 * The open-a-store screen. StoreOpenPresenter has no requests, so it only says no store is open.
 */
public class StoreOpenActivity extends XActivity<StoreOpenPresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_open;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        back();
        setTitle("开通店铺");
    }

    @Override
    public StoreOpenPresenter newP() {
        return new StoreOpenPresenter();
    }
}
