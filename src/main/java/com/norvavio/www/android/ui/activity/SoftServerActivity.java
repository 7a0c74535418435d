/*
 * Shows the activity_soft_server layout under the title 软件服务协议 and makes no requests.
 */
package com.norvavio.www.android.ui.activity;

import android.os.Bundle;

import com.thl.mvp.mvp.XActivity;
import com.norvavio.www.android.R;

/**
 * The software service agreement, opened from the register screen.
 */
public class SoftServerActivity extends XActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_soft_server;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        back();
        setTitle("软件服务协议");
    }
}
