/*
 * Pays one order by Alipay, WeChat or account balance. initData reads the pay number and total,
 * and loadNetData asks the presenter for the balance. showAmount stores the balance and then asks
 * for the payment methods, which showData decorates and hands to the adapter. A method tap sends
 * Alipay or WeChat straight to the presenter, while balance first checks a 20-minute window and
 * then asks for a password. paySuccess opens the order details, and both back paths go to the
 * order list instead of the previous screen.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;

import com.thl.dialog.BaseNiceDialog;
import com.thl.dialog.NiceDialog;
import com.thl.dialog.ViewConvertListener;
import com.thl.dialog.ViewHolder;
import com.thl.mvp.mvp.StateActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.base.PayBean;
import com.norvavio.www.android.presenter.PayPresenter;
import com.norvavio.www.android.ui.adapter.PayAdapter;

import java.util.List;

import www.thl.com.utils.ToastUtils;

public class PayActivity extends StateActivity<PayPresenter> implements View.OnClickListener {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private PayAdapter mPayAdapter;
    private String pay_sn = "";
    private String storeAccountTotal = "";
    /**
     * The balance text shown in the balance method's tip; "0" until showAmount runs, then the
     * server value or "0.00" when none came back.
     */
    private String ammount = "0";
    /**
     * Set in initData when this screen starts; the "startTime" extra sent by OrderDetailsActivity
     * is not read here.
     */
    private long startTime = 0l;
    private long endTime = 0l;
    private long dexTime = 0l;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected Object getStateContent() {
        return findViewById(R.id.recyclerview);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("付款");
        findViewById(R.id.iv_back).setOnClickListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mPayAdapter = new PayAdapter(this, new int[]{R.layout.item_comfirm, R.layout.item_pay});
        mPayAdapter.setPayListener(new PayAdapter.PayListener() {
            @Override
            public void pay(PayBean bean) {
                //1 支付宝 , 2 微信 ,3余额
                if (bean.type.equals("1")) {
                    getP().pay_order(PayActivity.this, pay_sn, "ali", "");
                } else if (bean.type.equals("2")) {
                    getP().pay_order(PayActivity.this, pay_sn, "wx", "");
                } else if (bean.type.equals("3")) {
                    //判断时间
                    endTime = System.currentTimeMillis();
                    dexTime = endTime - startTime;
                    // 1000 * 60 * 20 = 1,200,000 ms, i.e. 20 minutes: after 19 minutes the
                    // password dialog opens, after 21 only a toast shows. Alipay and WeChat are
                    // not time-checked.
                    if (dexTime < (1000 * 60 * 20)) {
                        showPassDialog();
                    } else {
                        ToastUtils.showShort("订单已超时");
                    }
                }
            }
        });
        recyclerview.setAdapter(mPayAdapter);
    }

    private void showPassDialog() {
        NiceDialog.init().setLayoutId(R.layout.dialog_pass).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                holder.getView(R.id.exit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                final EditText editText = holder.getView(R.id.et_pass);
                // Posted so the keyboard request runs after the dialog's EditText has been laid
                // out.
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                    }
                });
                holder.getView(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String pass = editText.getText().toString();
                        // An empty password is rejected here; any other text is sent with the
                        // "balance" method.
                        if (TextUtils.isEmpty(pass)) {
                            ToastUtils.showShort("支付密码不能为空");
                        } else {
                            getP().pay_order(PayActivity.this, pay_sn, "balance", pass);
                        }
                    }
                });
            }
        }).setShowBottom(true).show(getSupportFragmentManager());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra makes pay_sn null, replacing its "" default.
            pay_sn = intent.getStringExtra("pay_sn");
            Log.e("pay_sn", "PayActivity pay_sn:" + pay_sn);
            storeAccountTotal = intent.getStringExtra("storeAccountTotal");
            // Needs mPayAdapter, which bindUI creates.
            mPayAdapter.setPrice(storeAccountTotal);
        }
        startTime = System.currentTimeMillis();
        // The same start time is also handed to StrConfig.
        StrConfig.setPaytime(startTime);
    }

    @Override
    protected void loadNetData() {
        super.loadNetData();
        // Only the balance is requested here; the method list is asked for in showAmount, so the
        // balance tip always has an amount.
        getP().getAmount();
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    public PayPresenter newP() {
        return new PayPresenter();
    }

    public void showAmount(PayBean payBean) {
        if (payBean != null) {
            ammount = payBean.ammount;
            // Both branches request the methods, so a missing balance still shows the list with
            // "0.00".
            getP().getPays();
        } else {
            ammount = "0.00";
            getP().getPays();
        }
    }

    public void showData(List<PayBean> list) {
        // list must not be null; entries with another type keep no icon or tip.
        for (PayBean bean : list) {
            if (bean.type.equals("1")) {//支付宝
                bean.icon = R.drawable.pay_zhifubao;
                bean.tip = "单笔最高50000元";
            } else if (bean.type.equals("2")) {//2 微信支付
                bean.icon = R.drawable.pay_weixin;
                bean.tip = "单笔最高50000元";
            } else if (bean.type.equals("3")) {//3余额支付
                bean.icon = R.drawable.pay_yuer;
                bean.tip = "账户余额：" + ammount + "元";
            }
        }
        // An empty PayBean is appended after the methods, so the adapter gets one more item than
        // the server returned.
        list.add(new PayBean());
        mPayAdapter.setData(list);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back arrow and the hardware back key both open the order list and close this
                // screen.
                startActivity(new Intent(this, MyOrderActivity.class));
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(this, MyOrderActivity.class));
            finish();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void paySuccess() {
        // Only pay_sn is sent; with no "type" extra, OrderDetailsActivity reads type 0 and looks
        // the order up by pay_sn.
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra("pay_sn", pay_sn);
        startActivity(intent);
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
