/*
 * Lists the user's coupons without letting one be picked. bindUI builds the adapter on an empty
 * list, and initData asks the presenter for coupons. setValueData then hands them to the adapter
 * together with the position taken from the intent.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.StateActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.ValueVoucherBean;
import com.norvavio.www.android.presenter.ValueVoucherCenterPersenter;
import com.norvavio.www.android.ui.adapter.ValueVoucherCenterAdapter;

import java.util.ArrayList;
import java.util.List;

public class ValueVoucherCenterActivity extends StateActivity<ValueVoucherCenterPersenter> {
    private List<ValueVoucherBean> mAllList = new ArrayList<>();
    private RecyclerView recyclerviewVV;
    private ValueVoucherCenterAdapter valueVoucherAdapter;
    private Intent intent;
    private int code = 1001;
    private String storeAccount = "";
    private int positions = 0;
    private int id=-1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_value_voucher_center;
    }

    @Override
    public void bindUI(View rootView) {
        setTitle("我的优惠券");
        back();

        intent = getIntent();
        storeAccount = intent.getStringExtra("storeAccount");
        // The default is 0 here, not -1 as in ValueVoucherActivity, when the intent has no
        // positions extra.
        positions = intent.getIntExtra("positions", 0);
        id = intent.getIntExtra("id", -1);

        recyclerviewVV = findViewById(R.id.recyclerview_vv);

        // A GridLayoutManager with one span lays the items out as a plain vertical list.
        GridLayoutManager layout = new GridLayoutManager(this, 1);
        recyclerviewVV.setLayoutManager(layout);
        valueVoucherAdapter = new ValueVoucherCenterAdapter(this, mAllList);
        recyclerviewVV.setAdapter(valueVoucherAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getP().getValueData(false);
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    protected Object getStateContent() {
        // Hands the recycler view to the base class as the content for its state handling.
        return findViewById(R.id.recyclerview_vv);
    }

    /**
     * The new list goes straight to the adapter and is not kept in this activity.
     */
    public void setValueData(List<ValueVoucherBean> mListData) {

        LogUtil.e("ValueData", "ValueData==" + mListData.size());
        valueVoucherAdapter.setListBean(mListData, positions);
    }

    @Override
    public ValueVoucherCenterPersenter newP() {
        return new ValueVoucherCenterPersenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
