/*
 * Lets the user pick a coupon and returns the choice to the calling screen. bindUI reads
 * storeAccount, the earlier chosen position and an id from the intent, then builds the adapter.
 * initData asks the presenter for coupons, which arrive in setValueData. The adapter calls
 * setCheckBox when a coupon is picked, and the no-coupon text returns an empty choice. Both paths
 * finish with result code 1001 and the extras id, position, avail and total.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.StateActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.ValueVoucherBean;
import com.norvavio.www.android.presenter.ValueVoucherPresenter;
import com.norvavio.www.android.ui.adapter.ValueVoucherAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:选择优惠券界面
 */
public class ValueVoucherActivity extends StateActivity<ValueVoucherPresenter> implements ValueVoucherAdapter.ValueVoucherInterface {
    private List<ValueVoucherBean> mAllList = new ArrayList<>();
    private RecyclerView recyclerviewVV;
    private ValueVoucherAdapter valueVoucherAdapter;
    private Intent intent;
    /**
     * Result code for every result this screen returns, so callers must check for 1001, not
     * RESULT_OK.
     */
    private int code = 1001;
    private int code2 = 1002;
    private String storeAccount = "";
    /**
     * Position of the coupon chosen earlier, or -1 for none. It is passed to the adapter each time
     * the list is redrawn.
     */
    private int positions = -1;
    private int id=-1;
    @BindView(R.id.txt_no_youhui)
    TextView txtNoYouhui;
    @Override
    public int getLayoutId() {
        return R.layout.activity_value_voucher;
    }

    @Override
    public void bindUI(View rootView) {
        setTitle("我的优惠券");
        back();

        intent = getIntent();
        storeAccount = intent.getStringExtra("storeAccount");
        positions = intent.getIntExtra("positions", -1);
        id = intent.getIntExtra("id", -1);

        recyclerviewVV = findViewById(R.id.recyclerview_vv);

        txtNoYouhui = findViewById(R.id.txt_no_youhui);
        GridLayoutManager layout = new GridLayoutManager(this, 1);
        recyclerviewVV.setLayoutManager(layout);
        valueVoucherAdapter = new ValueVoucherAdapter(this, mAllList);
        valueVoucherAdapter.setStoreAccount(storeAccount);
        valueVoucherAdapter.setValueVoucherInterface(this);
        recyclerviewVV.setAdapter(valueVoucherAdapter);
        txtNoYouhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "No coupon" choice: returns id and position -1 with zero amounts.
                positions = -1;
                Intent intent = new Intent();
                intent.putExtra("id",-1);
                intent.putExtra("position", positions);
                intent.putExtra("avail", 0);
                intent.putExtra("total", 0);

                setResult(code, intent);
                finish();

            }
        });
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
        return findViewById(R.id.recyclerview_vv);
    }

    /**
     * The delivered list is kept in mAllList so that setOkCheckBox later redraws the same data.
     */
    public void setValueData(List<ValueVoucherBean> mListData) {
        mAllList = mListData;
        LogUtil.e("ValueData", "ValueData==" + mListData.size());
        valueVoucherAdapter.setListBean(mListData, positions);
    }

    /**
     * Redraws from mAllList with the stored positions, so the marks go back to the choice from the
     * launch intent.
     */
    @Override
    public void setOkCheckBox(int position) {
        valueVoucherAdapter.setListBean(mAllList, positions);
    }

    /**
     * Called by the adapter with the chosen coupon. The positions parameter hides the field, so
     * the position returned is the adapter's and the stored one stays as it was.
     */
    @Override
    public void setCheckBox(int positions, float avail_amount, float order_total_price,int id) {
        Intent intent2 = new Intent();
        intent2.putExtra("id",id);
        intent2.putExtra("position", positions);
        intent2.putExtra("avail", avail_amount);
        intent2.putExtra("total", order_total_price);
        setResult(code, intent2);
        finish();
    }

    @Override
    public ValueVoucherPresenter newP() {
        return new ValueVoucherPresenter();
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
