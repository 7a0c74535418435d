/*
 * Shows an order confirmation list and turns the server's settlement result into a payable price.
 * loadNetData and the adapter's changeData both call the presenter's settlement, and the results
 * come back through setGoodsList, setAddressInfoBean and setPrice, which stores storeAccount and
 * rewrites the dividend and price texts. The address and voucher screens return through
 * onActivityResult, which replaces the address or sets avial and the voucher id. The price is
 * storeAccount minus avial, minus the dividend text only while the switch is on, clamped at zero.
 * Paying sends the goods, store ids, address, voucher id and spread to placeOrder, and
 * placeOrderSuccess opens the pay screen with the shown price.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smarttop.library.utils.LogUtil;
import com.suke.widget.SwitchButton;
import com.thl.mvp.mvp.StateActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.base.Address;
import com.norvavio.www.android.base.OrderMsgBean;
import com.norvavio.www.android.presenter.PlaceOrderPresenter;
import com.norvavio.www.android.ui.adapter.PlaceOrderAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import www.thl.com.utils.ToastUtils;

/**
 * Order confirmation screen. It loads the goods through the presenter's settlement call and lets
 * the user choose an address and a voucher and switch the dividend deduction on or off. The shown
 * total is always recomputed from storeAccount, avial and the dividend text.
 */
public class PlaceOrderActivity extends StateActivity<PlaceOrderPresenter> implements PlaceOrderAdapter.OnEditClickListener {


    private PlaceOrderAdapter adapter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Null until an address arrives through setAddressInfoBean or the address screen; paying is
     * refused while it or its address_id is null.
     */
    private Address addressInfoBean;
    @BindView(R.id.tv_fukuan)
    TextView tvFukuan;
    /**
     * Cart ids from the starting intent; loadNetData sends them to settlement, and placeOrder uses
     * them as they are when ifcart is "1".
     */
    private ArrayList<String> cartId;
    /**
     * This is the same list object the adapter gets in bindUI; setGoodsList clears and refills it
     * instead of reassigning it, so the adapter keeps seeing the current goods.
     */
    private List<OrderMsgBean.GoodsListBeanX.GoodsListBean> goodslistBean;
    /**
     * bindUI replaces this default with the intent extra, which is null when the extra is absent;
     * the "1".equals check in onClick copes with null.
     */
    private String ifcart = "0";
    @BindView(R.id.lin_coupon)
    LinearLayout linCoupon;
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.lin_dividend)
    LinearLayout linDividend;
    @BindView(R.id.tv_dividend)
    TextView tvDividend;
    @BindView(R.id.llt_content)
    LinearLayout lltContent;
    @BindView(R.id.btn_dividend)
    SwitchButton btnDividend;
    private String dividendStr = "";
    /**
     * The request code for the voucher screen.
     */
    private int voucherRequestCode = 1000;
    /**
     * Voucher discount from the voucher screen's "avail" extra; it stays 0 until a voucher is
     * accepted and is subtracted in every price calculation.
     */
    private float avial = 0.0f;
    /**
     * Voucher threshold from the voucher screen; avial is only taken when storeAccount is at least
     * this amount.
     */
    private float total = 0.0f;
    /**
     * Voucher id sent to placeOrder as a string; it is -1 until the coupon row or a voucher result
     * sets it, and it is saved to StrConfig after a successful order.
     */
    private int id = -1;
    /**
     * Voucher list position returned by the voucher screen and handed back to it the next time it
     * opens.
     */
    private int positions = -1;

    /**
     * Order amount as a numeric string from setPrice; every parser below reads an empty value as
     * 0.
     */
    private String storeAccount = "";
    /**
     * The last quantity reported by onEditClick, checked against the stock. storeAccount already
     * includes it, because every quantity change reruns the settlement.
     */
    private int count = 1;
    /**
     * Stock limit from the "goodsStorage" extra, 0 when absent, in which case any positive count
     * shows the stock toast.
     */
    private int goodsStrage = 0;
    /**
     * Set to 1 or 0 by the dividend switch and sent to placeOrder as a string.
     */
    private int spread = 0;//默认不抵扣
    /**
     * Taken from the intent and passed unchanged to the adapter.
     */
    private String header = "";


    /**
     * For example, 7.5 formats as "7.50" and 0.3 as "0.30", in every locale, as Float.parseFloat
     * reads the dividend text back.
     */
    private DecimalFormat fnum = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));//保留两位小数

    @Override
    public int getLayoutId() {
        return R.layout.activity_place_order;
    }


    @Override
    protected Object getStateContent() {
        return findViewById(R.id.recyclerview);
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("确认订单");
        back();
        Intent intent = getIntent();
        if (intent != null) {
            cartId = intent.getStringArrayListExtra("cartId");
            ifcart = intent.getStringExtra("ifcart");
            goodsStrage = intent.getIntExtra("goodsStorage", 0);
            header = intent.getStringExtra("header");

        }
        goodslistBean = new ArrayList<>();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlaceOrderAdapter(this, goodslistBean, header);
        // The adapter calls back here to pick an address, rerun settlement after a change, or open
        // a goods detail page.
        adapter.setPlaceOrderListener(new PlaceOrderAdapter.PlaceOrderListener() {
            @Override
            public void addAddr() {

                Intent intent = new Intent(PlaceOrderActivity.this,
                        AddressActivity.class);
                intent.putExtra("isgetaddress", true);
                // onActivityResult pairs request code 101 with result code 102.
                startActivityForResult(intent, 101);
            }

            @Override
            public void changeData() {
                List<String> list = new ArrayList<>();
                for (OrderMsgBean.GoodsListBeanX.GoodsListBean beanX : goodslistBean) {
                    // Each entry is "goods_id|goods_num", the same format onClick builds for
                    // placeOrder, so settlement uses the quantities now in the list rather than
                    // the intent's cartId.
                    list.add(beanX.goods_id + "|" + beanX.goods_num);
                }
                getP().settlement(ifcart, list);
            }

            /**
             * 跳转到商品详情页
             * @param position
             */
            @Override
            public void goGood(int position) {
                Intent intent = new Intent(PlaceOrderActivity.this, GoodsMsgActivity.class);
                intent.putExtra("id", goodslistBean.get(position).goods_id);
                startActivity(intent);
            }


        });
        recyclerview.setAdapter(adapter);

        btnDividend.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Only spread and the shown price change here; tvDividend and storeAccount keep
                // the values setPrice gave them.
                if (isChecked) {
                    spread = 1;
                    // With storeAccount "100", dividend 5 and avial 10, the shown price is 85.00.
                    String storeAccountTotalPrice = calculationPrice(storeAccount);
                    tvPrice.setText("￥" + storeAccountTotalPrice);

                } else {
                    spread = 0;
                    float storeAccountF = 0.00f;
                    if (!TextUtils.isEmpty(storeAccount)) {
                        storeAccountF = Float.parseFloat(storeAccount);
                    }
                    // With storeAccount "100" and avial 10, the shown price is 90.00. The result is
                    // clamped so it never goes below zero.
                    float storeAccountTempF = storeAccountF - avial;
                    if (storeAccountTempF < 0) {
                        storeAccountTempF = 0;
                    }
                    String storeAccountTotalPrice = fnum.format(storeAccountTempF);
                    tvPrice.setText("￥" + storeAccountTotalPrice);
                }
            }
        });

    }

    @Override
    protected void loadNetData() {
        // The first settlement uses the cart ids from the intent.
        getP().settlement(ifcart, cartId);
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    public PlaceOrderPresenter newP() {
        return new PlaceOrderPresenter();
    }

    //接收收货地址
    public void setAddressInfoBean(Address addressInfoBean) {

        this.addressInfoBean = addressInfoBean;
        Log.e("addressInfoBean", addressInfoBean.toString());
        // The adapter gets the address for display; a picked address goes through
        // setNewAddressInfoBean instead.
        adapter.setAddressInfoBean(addressInfoBean);

    }

    //接收商品列表
    public void setGoodsList(List<OrderMsgBean.GoodsListBeanX.GoodsListBean> goodslistBean) {
        this.goodslistBean.clear();
        this.goodslistBean.addAll(goodslistBean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEditClick(int position, int count) {
        // The count is stored even when it exceeds the stock; the toast is the only reaction here.
        this.count = count;
        if (count > goodsStrage) {
            ToastUtils.showShort("库存不足！");
        }
    }

    @OnClick({R.id.lin_coupon, R.id.tv_fukuan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_coupon:
                // Reloads the id saved by placeOrderSuccess, replacing any id from an earlier
                // voucher result, before the voucher screen opens with it.
                id = StrConfig.getvvId();

                Intent intent = new Intent(this, ValueVoucherActivity.class);
                intent.putExtra("storeAccount",storeAccount);
                intent.putExtra("positions",positions);
                intent.putExtra("id",id);
                // The result comes back to onActivityResult with code 1001.
                startActivityForResult(intent, voucherRequestCode);

                break;
            case R.id.tv_fukuan:

                // Both checks return before any request is sent.
                if (addressInfoBean == null || addressInfoBean.address_id == null) {
                    ToastUtils.showShort("请设置地址");
                    return;
                }
                if (goodslistBean == null || goodslistBean.size() < 1) {
                    ToastUtils.showShort("商品不能为空");
                    return;
                }
                List<String> cartId = new ArrayList<>();
                List<String> pay_message = new ArrayList<>();
                for (OrderMsgBean.GoodsListBeanX.GoodsListBean beanX : goodslistBean) {
                    cartId.add(beanX.goods_id + "|" + beanX.goods_num);
                    pay_message.add(beanX.store_id);
                }
                // Passing the ids through a HashSet drops repeated store ids, so each store
                // appears once; the resulting order may not follow the goods list.
                List<String> pay_message1 = new ArrayList<>(new HashSet(pay_message));

                // From the cart, the intent's cart ids are sent; otherwise the goods_id|goods_num
                // list just built is sent, which carries any quantities changed on this screen.
                if ("1".equals(ifcart)) {
                    getP().placeOrder(this, ifcart, this.cartId, pay_message1, addressInfoBean.address_id, "" + id, "" + spread);
                } else {
                    getP().placeOrder(this, ifcart, cartId, pay_message1, addressInfoBean.address_id, "" + id, "" + spread);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 计算商品的价格
     *
     * @param storeAccount
     */
    public void setPrice(String storeAccount,String spread_ded) {
        this.storeAccount = storeAccount;
        LogUtil.e("Price", "storeAccount===" + storeAccount);
        // calculationPrice reads tvDividend, so it is rewritten first. When the switch is off,
        // storeAccount is shown less avial.
        String spread_ded_tmep = calculationhl(storeAccount,spread_ded);
        tvDividend.setText("" + spread_ded_tmep);
        if (btnDividend.isChecked()) {//计算抵扣
            String storeAccountTotalPrice = calculationPrice(storeAccount);
            tvPrice.setText("￥" + (storeAccountTotalPrice));

        } else {//正常商品的价格

            tvPrice.setText("￥" + calculationPriceWithoutDividend(storeAccount));

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("orderlog", "data:" + requestCode);
        Log.e("orderlog", "data:" + resultCode);

        if (requestCode == 101 && resultCode == 102) {
            Address mAddress = (Address) data.getSerializableExtra("data");
            Log.e("orderlog", "data:" + mAddress);
            // Detaching and reattaching the adapter makes the list rebind every row with the new
            // address.
            recyclerview.setAdapter(null);
            addressInfoBean = mAddress;
            recyclerview.setAdapter(adapter);
            adapter.setNewAddressInfoBean(mAddress);
        } else if (requestCode == voucherRequestCode && resultCode == 1001) {
            // All three extras are stored even when the threshold check below then rejects the
            // voucher.
            total = data.getFloatExtra("total", 0);
            positions = data.getIntExtra("position", -1);
            id = data.getIntExtra("id", -1);
            float storeAccountF = 0.00f;
            if (!TextUtils.isEmpty(storeAccount)) {
                storeAccountF = Float.parseFloat(storeAccount);
            }

            // For example, with storeAccount "50" and total 100 the voucher is not applied, and
            // avial, tvRecommend and the price keep their old values.
            if (storeAccountF >= total) {
                avial = data.getFloatExtra("avail", 0);
                tvRecommend.setText("- ¥ " + (avial));
                Log.e("orderlog", "avial:" + avial);
                Log.e("orderlog", "total:" + total);

                // With an empty storeAccount the discount line updates but the price is left as it
                // was.
                if (!TextUtils.isEmpty(storeAccount)) {
                    float dividendF = 0.00f;
                    if (btnDividend.isChecked()) {
                        dividendStr = "" + tvDividend.getText().toString();
                        if (!TextUtils.isEmpty(dividendStr)) {
                            dividendF = Float.parseFloat(dividendStr);
                        }
                    }
                    // With "100" − 10 − 5, the shown price is 85.00. Float.parseFloat throws if the
                    // dividend text is not numeric.
                    float storeAccountTemp = Float.parseFloat(storeAccount) - avial - dividendF;
                    if (storeAccountTemp < 0) {
                        storeAccountTemp = 0;
                    }
                    tvPrice.setText("￥" + fnum.format(storeAccountTemp));
                }
            }
        }
    }

    /**
     * 跳转支付界面
     *
     * @param pay_sn
     * @param storeAccount
     */
    public void placeOrderSuccess(String pay_sn, String storeAccount) {

        // The text includes the "￥" prefix, so the pay screen receives it as shown rather than as
        // a bare number.
        String storeAccountTotalPrice = tvPrice.getText().toString();//获取实际支付的金额


        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("pay_sn", pay_sn);
        intent.putExtra("storeAccountTotal", storeAccountTotalPrice);
        startActivity(intent);

        // onClick reads this id back through StrConfig.getvvId when the voucher screen is next
        // opened.
        StrConfig.setVvid(id);//设置默认抵价券的ID
        finish();
    }


    /**
     * 抵扣逻辑判断
     *
     * @param storeAccount
     * @return
     */
    private String calculationPrice(String storeAccount) {
        float dividendF = 0.00f;
        float storeAccountF = 0.00f;

        // The dividend comes from the label that setPrice wrote, so this relies on setPrice having
        // filled tvDividend first; this local shadows the dividendStr field.
        String dividendStr = "" + tvDividend.getText().toString();
        if (!TextUtils.isEmpty(dividendStr)) {
            dividendF = Float.parseFloat(dividendStr);
        }
        if (!TextUtils.isEmpty(storeAccount)) {
            storeAccountF = Float.parseFloat(storeAccount);
        }
        // With storeAccount "100", dividend 5 and avial 10, the result is 85.00. It is clamped
        // at 0.
        float storeAccountTotalF = storeAccountF - dividendF - avial;
        if (storeAccountTotalF < 0) {
            storeAccountTotalF = 0;
        }
        String storeAccountTotal = fnum.format(storeAccountTotalF);
        return storeAccountTotal;
    }

    /**
     * 计算可以抵扣的虎令的大小
     *
     * @param storeAccount
     * @return
     */
    private String calculationhl(String storeAccount, String spread_ded) {
        float dividendF = 0.00f;
        float storeAccountF = 0.00f;

        String dividendStr = spread_ded;
        if (!TextUtils.isEmpty(dividendStr)) {
            dividendF = Float.parseFloat(dividendStr);
        }
        if (!TextUtils.isEmpty(storeAccount)) {
            storeAccountF = Float.parseFloat(storeAccount);
        }

        // The dividend is offered only when the amount left after the voucher is strictly greater
        // than it, otherwise 0. With storeAccount "100", avial 10 and spread_ded "5", 90 > 5 gives
        // "5.00"; with "15", avial 10 and "5", 5 > 5 fails and gives "0.00".
        float storeAccountTemp = storeAccountF - avial;
        storeAccountTemp = (storeAccountTemp>dividendF)?dividendF:0;

        String spread_ded_tmep = fnum.format(storeAccountTemp);
        return spread_ded_tmep;
    }
    /**
     * Works like calculationPrice with the dividend fixed at 0: storeAccount minus avial, clamped
     * at 0, so "100" with avial 10 gives "90.00".
     */
    private String calculationPriceWithoutDividend(String storeAccount) {
        float dividendF = 0.00f;
        float storeAccountF = 0.00f;

        String dividendStr = "0";
        if (!TextUtils.isEmpty(dividendStr)) {
            dividendF = Float.parseFloat(dividendStr);
        }
        if (!TextUtils.isEmpty(storeAccount)) {
            storeAccountF = Float.parseFloat(storeAccount);
        }

        float storeAccountTotalF = storeAccountF - dividendF - avial;
        if (storeAccountTotalF < 0) {
            storeAccountTotalF = 0;
        }
        String storeAccountTotal = fnum.format(storeAccountTotalF);
        return storeAccountTotal;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page start to Umeng analytics, paired with MobclickAgent.onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
