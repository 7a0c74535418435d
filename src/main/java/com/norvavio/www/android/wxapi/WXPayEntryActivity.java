package com.norvavio.www.android.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.thl.mvp.mvp.XActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.ui.activity.MyOrderActivity;

import www.thl.com.utils.ToastUtils;

/**
 * Where the WeChat payment result arrives (extras "orderInfo", "pay_sn"; PayActivity has finished).
 * The WeChat app and SDK are not available, so the payment is reported as not made; the button or
 * back opens the unpaid orders.
 */
public class WXPayEntryActivity extends XActivity {

    @BindView(R.id.tv_pay_sn)
    TextView tvPaySn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wx_pay_entry;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("支付结果");
        String paySn = getIntent().getStringExtra("pay_sn");
        tvPaySn.setText("支付单号：" + (paySn == null ? "" : paySn));
        ToastUtils.showShort("支付失败");
    }

    @OnClick({R.id.iv_back, R.id.btn_pay_order})
    public void onClick(View view) {
        toOrders();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toOrders();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toOrders() {
        Intent intent = new Intent(this, MyOrderActivity.class);
        intent.putExtra("CurrentItem", 1);
        startActivity(intent);
        finish();
    }
}
