/*
 * Shows the shopping cart as a two-column grid where cart rows span the full width. The cart is
 * reloaded from the presenter on every resume, and load-more pulls in more goods. Selection lives
 * in flags on each CartBean.GoodsListBean. The select-all toggle and the adapter's refresh
 * callback both end in updataUI, which recomputes the selected count, the total price and
 * mGoPayList. mGoPayList then drives both actions: delete joins the selected cart ids for delcart,
 * and checkout passes "cartId|count" strings to PlaceOrderActivity. setDataMsg groups rows by
 * store and keeps earlier selections when fresh data arrives.
 */
package com.norvavio.www.android.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.StateActivity;
import com.umeng.analytics.MobclickAgent;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.CartBean;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.presenter.CartPresenter;
import com.norvavio.www.android.ui.adapter.ShopCartAdapter;

import java.util.ArrayList;
import java.util.List;

public class CartActivity extends StateActivity<CartPresenter> implements View.OnClickListener {
    private RecyclerView rlvShopCart;
    /**
     * Passed to the adapter at construction and read by the span lookup, the totals loop and
     * selection-keeping.
     */
    private List<CartBean.GoodsListBean> mAllOrderList = new ArrayList<>();
    private ShopCartAdapter mShopCartAdapter;
    private TextView tvShopCartTotalNum;
    private TextView tvShopCartTotalPrice;
    private TextView tvShopCartSelect;
    /**
     * Rebuilt by updataUI from the selected items; delete and checkout act only on its contents.
     */
    private ArrayList<CartBean.GoodsListBean> mGoPayList = new ArrayList<>();
    /**
     * Select-all state; updataUI overwrites it with whatever the adapter reports.
     */
    private boolean mSelect;
    private TwinklingRefreshLayout refreshLayout;
    private Intent intent;
    private String store_avatar;
    private ArrayList<GoodBean> goods = new ArrayList<>();
    private View bottomJsLay;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cart;
    }

    @Override
    protected int getTitleBarId() {
        return R.id.llt_title;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        setTitle("购物车");
        back();
        intent = getIntent();
        store_avatar = intent.getStringExtra("store_avatar");
        LogUtil.e("GoodMsg", "Cart==" + store_avatar);
        bottomJsLay = findViewById(R.id.llt_bottom_js);
        findViewById(R.id.tv_shopcart_submit).setOnClickListener(this);

        refreshLayout = findViewById(R.id.refresh);
        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        final LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);

        tvShopCartSelect = findViewById(R.id.tv_shopcart_addselect);
        tvShopCartTotalPrice = findViewById(R.id.tv_shopcart_totalprice);
        tvShopCartTotalNum = findViewById(R.id.tv_shopcart_totalnum);


        rlvShopCart = findViewById(R.id.recyclerview);
        GridLayoutManager layout = new GridLayoutManager(this, 2);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 through the list size take both columns and later ones take one,
                // e.g. with 3 cart items, positions 0–3 are full width and position 4 onward pairs
                // up.
                return position > mAllOrderList.size() ? 1 : 2;
            }
        });
        rlvShopCart.setLayoutManager(layout);
        // The adapter gets both the cart list and the goods list; addGoodData and clear act on the
        // goods part.
        mShopCartAdapter = new ShopCartAdapter(this, mAllOrderList, goods);
        rlvShopCart.setAdapter(mShopCartAdapter);
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        findViewById(R.id.iv_more).setOnClickListener(this);

        mShopCartAdapter.setOnEditClickListener(new ShopCartAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(final int position, String cartid, int count) {
                // Sends the new quantity as a string; the position argument is not used.
                getP().updatecart(cartid, count + "");
            }
        });
        mShopCartAdapter.setResfreshListener(new ShopCartAdapter.OnResfreshListener() {
            @Override
            public void onResfresh(boolean isSelect) {

                // The adapter reports whether everything is selected, and the totals and the
                // select-all icon follow from that.
                updataUI(isSelect);

            }
        });
        tvShopCartSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //全选
                mSelect = !mSelect;
                // Applies the new state to every item, both the item flag and the store flag, so
                // the whole cart flips together.
                if (mSelect) {//选中状态
                    Drawable left = getResources().getDrawable(R.drawable.shopcart_selected);
                    tvShopCartSelect.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);

                    for (int i = 0; i < mAllOrderList.size() ; i++) {
                        mAllOrderList.get(i).setSelect(mSelect);
                        mAllOrderList.get(i).setShopSelect(mSelect);
                    }
                } else {
                    Drawable left = getResources().getDrawable(R.drawable.shopcart_unselected);
                    tvShopCartSelect.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);

                    for (int i = 0; i < mAllOrderList.size(); i++) {
                        mAllOrderList.get(i).setSelect(mSelect);
                        mAllOrderList.get(i).setShopSelect(mSelect);
                    }
                }
                // Redraws all rows before the totals are recomputed from the same flags.
                mShopCartAdapter.notifyDataSetChanged();

                updataUI(mSelect);
            }
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                getP().refresh();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                getP().loadMore();
            }
        });
    }

    /**
     * Sets the select-all icon and then sums the selected items, e.g. 2 × 12.5 and 1 × 3 give 3
     * items and ￥28.0.
     */
    private void updataUI(boolean isSelect) {
        mSelect = isSelect;
        if (isSelect) {
            Drawable left = getResources().getDrawable(R.drawable.shopcart_selected);
            tvShopCartSelect.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        } else {
            Drawable left = getResources().getDrawable(R.drawable.shopcart_unselected);
            tvShopCartSelect.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        }

        // Totals restart from zero and mGoPayList is cleared, so each call reflects only the
        // current flags.
        float mTotalPrice = 0;
        int mTotalNum = 0;
        mGoPayList.clear();
        for (int i = 0; i < mAllOrderList.size(); i++) {
            if (mAllOrderList.get(i).isSelect()) {
                String goods_price = mAllOrderList.get(i).getGoods_price();
                int goods_num = mAllOrderList.get(i).getGoods_num();
                // Float.parseFloat throws on a null or non-numeric price, and float sums can show
                // rounding digits.
                float parseFloat = Float.parseFloat(goods_price);
                mTotalPrice += goods_num * parseFloat;
                mTotalNum += goods_num;
                mGoPayList.add(mAllOrderList.get(i));
            }
        }
        Log.e("devuser", "all mTotalPrice:" + mTotalPrice);
        tvShopCartTotalNum.setText("已选" + mTotalNum + "件商品,合计");
        // The amount is concatenated into the format string itself, so no format arguments are
        // used.
        tvShopCartTotalPrice.setText(String.format("￥" + mTotalPrice));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return, e.g. after placing an order, so the list matches the server.
        getP().cartinfo(false);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected Object getStateContent() {
        return findViewById(R.id.recyclerview);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_more://删除购物车
                // Nothing happens with no selection; this also covers the state after updata
                // clears the list.
                if (mGoPayList == null || mGoPayList.size() < 1) {
                    return;
                }
                // Joins the ids with commas and no trailing comma, e.g. ids 3, 7 and 9 give
                // "3,7,9".
                StringBuffer cartId = new StringBuffer();
                int i = 0;
                for (CartBean.GoodsListBean bean : mGoPayList) {
                    if (i == mGoPayList.size() - 1) {
                        cartId.append("" + bean.getCart_id());
                    } else {
                        cartId.append(bean.getCart_id() + ",");
                    }
                    i++;
                }
                getP().delcart(this, cartId.toString());
                break;
            case R.id.tv_shopcart_submit://提交信息
                if (mGoPayList == null || mGoPayList.size() < 1) {
                    return;
                }
                Intent intent = new Intent(CartActivity.this, PlaceOrderActivity.class);
                ArrayList<String> list = new ArrayList<>();
                for (CartBean.GoodsListBean bean : mGoPayList) {
                    // Each entry pairs the cart id and quantity, e.g. "12|2", for
                    // PlaceOrderActivity to read with the "ifcart" flag.
                    list.add(bean.getCart_id() + "|" + bean.getGoods_num());
                }
                intent.putStringArrayListExtra("cartId", list);
                intent.putExtra("ifcart", "1");
                startActivity(intent);
                break;
        }
    }

    @Override
    public CartPresenter newP() {
        return new CartPresenter();
    }

    public void setDataMsg(List<CartBean.GoodsListBean> data) {
        // Store grouping is computed on the new list before it reaches the adapter.
        isSelectFirst(data);
        //更新购物车数据时保留原有选中状态
        for (CartBean.GoodsListBean bean : data) {
            // Matches old and new items by cart id and copies both selection flags, so refreshes
            // do not drop choices; items with no match keep the flags they arrived with.
            for (CartBean.GoodsListBean oldBean : mAllOrderList) {
                if (oldBean.getCart_id().equals(bean.getCart_id())){
                    bean.setSelect(oldBean.isSelect());
                    bean.setShopSelect(oldBean.isShopSelect());
                }
            }
        }
        mShopCartAdapter.setGoodsListBean(data);
        if (data.size() == 0) {
            setTitle("购物车");
        } else {
            setTitle("购物车(" + data.size() + ")");
        }

    }

    /**
     * Marks each item 1 when it starts a run of the same store and 2 when it repeats the previous
     * store, e.g. stores A, A, B give 1, 2, 1; only neighbours are compared.
     */
    public void isSelectFirst(List<CartBean.GoodsListBean> list) {
        if (list.size() > 0) {
            list.get(0).setIsFirst(1);
            for (int i = 1; i < list.size(); i++) {
                if (list.get(i).getStore_id() == list.get(i - 1).getStore_id()) {
                    list.get(i).setIsFirst(2);
                } else {
                    list.get(i).setIsFirst(1);
                }
            }
        }
    }

    /**
     * Turns off load-more for the rest of this activity; nothing here turns it back on.
     */
    public void setEnableLoadmore() {
        refreshLayout.setEnableLoadmore(false);
    }

    public void addGoodData(List<GoodBean> list) {
        mShopCartAdapter.addGoodData(list);

    }

    public void clear() {
        mShopCartAdapter.clearGoods();
    }

    public void finshShowLoad() {
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefreshing();

    }

    /**
     * Resets the displayed totals and select-all state to none, but leaves the per-item flags in
     * mAllOrderList untouched.
     */
    public void updata() {
        tvShopCartTotalPrice.setText("￥0.0");
        tvShopCartTotalNum.setText("已选0件商品,合计");
        mGoPayList.clear();
        mSelect = false;
        Drawable left = getResources().getDrawable(R.drawable.shopcart_unselected);
        tvShopCartSelect.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
    }
}
