/*
 * Loads one order's details by pay number or order number and shows them in a RecyclerView.
 * loadNetData sends the lookup to the presenter, and the results come back through setData, which
 * fills the list and keeps the amount, order id and pay number. setBottomData then shows the
 * action buttons that fit the order's state. The buttons cancel or delete the order through the
 * presenter or open PayActivity, and orderOpSuccess closes the screen after a cancel or delete
 * succeeds.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.thl.mvp.mvp.StateActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.Address;
import com.norvavio.www.android.base.OrderInfo;
import com.norvavio.www.android.presenter.OrderDetailsPresenter;
import com.norvavio.www.android.ui.adapter.OrderDetailsAdapter;

import java.util.List;

import www.thl.com.utils.ToastUtils;

public class OrderDetailsActivity extends StateActivity<OrderDetailsPresenter> {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_shanchudingdan)
    TextView tvShanchudingdan;
    @BindView(R.id.tv_fukuan)
    TextView tvFukuan;
    @BindView(R.id.rlt_bottm)
    LinearLayout rltBottm;
    @BindView(R.id.tv_quxiaodingdan)
    TextView tvQuxiaodingdan;
    private String pay_sn = "";
    private String order_sn = "";
    private String pay_amount = "";
    private String id = "";
    private String logo = "";
    private int type = 0;
    /**
     * Set when the screen is bound and sent to PayActivity as the "startTime" extra.
     */
    private long startTime = 0l;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("订单详情");
        back();
        // Taken before the intent is read, so it marks when this screen opened, not when the order
        // was placed.
        startTime = System.currentTimeMillis();
        Intent intent = getIntent();
        if (intent != null) {
            // Type 0 looks the order up by pay_sn, and any other type uses order_sn; its pay_sn then
            // comes with the order in setData. A missing extra becomes "", so loadNetData never
            // sends null.
            type = intent.getIntExtra("type", 0);
            Log.e("taohaili", "type:" + type);
            if (type == 0) {
                pay_sn = intent.getStringExtra("pay_sn") == null ? "" : intent.getStringExtra("pay_sn");
                Log.e("taohaili", "pay_sn:" + pay_sn);
            } else {
                order_sn = intent.getStringExtra("order_sn") == null ? "" : intent.getStringExtra("order_sn");
                Log.e("taohaili", "order_sn:" + order_sn);
            }

        }
        // Read outside the null check and passed to the adapter; it may be null if the extra is
        // missing.
        logo = intent.getStringExtra("logo");
    }

    @Override
    protected void loadNetData() {
        Log.e("taohaili", "type:" + type + "    order_sn:" + order_sn + "   pay_sn:" + pay_sn);
        // Both numbers are always sent; the one not chosen by type stays "".
        getP().orderinfo(type, order_sn, pay_sn);
    }

    @Override
    protected int getTitleBarId() {
        return R.id.v_top;
    }

    @Override
    protected Object getStateContent() {
        // The list is the view that the StateActivity base switches for its loading and error
        // states.
        return findViewById(R.id.recyclerview);
    }

    @Override
    public OrderDetailsPresenter newP() {
        return new OrderDetailsPresenter();
    }

    public void setData(Address mAddress, List<OrderInfo> data) {
        if (data != null && data.size() > 0) {
            // The amount, order id and (when opened by order number) pay_sn come from the first
            // order only. The pay, cancel and delete buttons use them. On a null or empty list
            // nothing is shown and they stay "".
            pay_amount = data.get(0).order_amount;
            id = data.get(0).order_id;
            if (type != 0) {
                pay_sn = data.get(0).pay_sn;
            }
            // The layout manager and adapter are replaced on every call, so a repeated load
            // rebuilds the whole list.
            recyclerview.setLayoutManager(new LinearLayoutManager(this));
            OrderDetailsAdapter adapter = new OrderDetailsAdapter(this, mAddress, data, logo);
            recyclerview.setAdapter(adapter);
        }
    }

    public void setBottomData(String order_state) {
        // order_state must not be null. "0" shows only delete, "10" shows pay and cancel, and any
        // other value leaves the buttons as the layout sets them.
        if (order_state.equals("0")) {
            tvShanchudingdan.setVisibility(View.VISIBLE);
            rltBottm.setVisibility(View.VISIBLE);
        } else if (order_state.equals("10")) {
            tvFukuan.setVisibility(View.VISIBLE);
            tvQuxiaodingdan.setVisibility(View.VISIBLE);
            rltBottm.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_quxiaodingdan, R.id.tv_shanchudingdan, R.id.tv_fukuan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_quxiaodingdan:
                // Cancel uses pay_sn and delete uses the order id; before setData has run, both
                // hold "" unless pay_sn came from the intent.
                getP().order_cancel(this, pay_sn);
                break;
            case R.id.tv_shanchudingdan:
                getP().order_delete(this, id);
                break;
            case R.id.tv_fukuan:
                // PayActivity receives the pay number, the first order's amount and this screen's
                // start time.
                Intent intent = new Intent(this, PayActivity.class);
                Log.e("pay_sn", "PlaceOrderActivity pay_sn:" + pay_sn);
                intent.putExtra("pay_sn", pay_sn);
                intent.putExtra("storeAccountTotal", pay_amount);
                intent.putExtra("startTime", startTime);
                startActivity(intent);
                break;
        }
    }

    public void orderOpSuccess() {
        // Used after a cancel or delete succeeds: it shows a toast and closes the details screen.
        ToastUtils.showLong("操作成功");
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
