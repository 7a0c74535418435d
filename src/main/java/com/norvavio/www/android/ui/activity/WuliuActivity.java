/*
 * Shows the shipping track for one parcel. initData stores the shipping code and express id from
 * the intent, and loadNetData sends both to WuLiuPresenter. setData puts a list of WuLiuBean
 * entries into WuLiuAdapter, whose rows use item_wuliu.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.thl.mvp.mvp.StateActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.WuLiuBean;
import com.norvavio.www.android.presenter.WuLiuPresenter;
import com.norvavio.www.android.ui.adapter.WuLiuAdapter;

import java.util.List;

/**
 * 功能:查看物流
 */
public class WuliuActivity extends StateActivity<WuLiuPresenter> {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private WuLiuAdapter mWuLiuAdapter;
    private String shipping_code;
    private String shipping_express_id;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wuliu;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    protected Object getStateContent() {
        return findViewById(R.id.recyclerview);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("查看物流");
        back();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mWuLiuAdapter = new WuLiuAdapter(this, R.layout.item_wuliu);
        recyclerview.setAdapter(mWuLiuAdapter);
    }

    public void setData(List<WuLiuBean> wuLiuList) {
        mWuLiuAdapter.setData(wuLiuList);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The extras are stored before super.initData, so loadNetData finds them whenever it runs
        // after this point. With no intent, both stay null.
        Intent intent = getIntent();
        if (intent!=null){
            shipping_code = intent.getStringExtra("shipping_code");
            shipping_express_id = intent.getStringExtra("shipping_express_id");
        }
        super.initData(savedInstanceState);
    }

    @Override
    protected void loadNetData() {
        // Sends the shipping code and express id stored in initData; this is the only request the
        // screen makes.
        getP().getexpress(shipping_code,shipping_express_id);
    }

    @Override
    public WuLiuPresenter newP() {
        return new WuLiuPresenter();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume so the analytics session is closed when the screen leaves the
        // foreground.
        MobclickAgent.onPause(this);
    }
}
