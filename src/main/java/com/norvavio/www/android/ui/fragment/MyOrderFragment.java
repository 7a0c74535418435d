/*
 * Shows the user's orders for one state_type, followed by recommended goods, in a single
 * two-column grid. The adapter shares two lists with the fragment: mAllOrderList, which setDataMsg
 * replaces, and goods, which addData appends to and clear empties. Each refill is followed by
 * notifyDataSetChanged. Orders are fetched on every onSupportVisible, on refresh and after
 * orderOpSuccess, while load-more requests recommended goods. Row actions reach the fragment
 * through OrderAdapter.OrderListener; some forward ids to presenter operations, and others open
 * the pay, evaluate, shipping or detail screens.
 */
package com.norvavio.www.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.thl.mvp.mvp.ListFragment;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.base.MyOrderBean;
import com.norvavio.www.android.presenter.MyOrderPresenter;
import com.norvavio.www.android.ui.activity.EvaluateActivity;
import com.norvavio.www.android.ui.activity.OrderDetailsActivity;
import com.norvavio.www.android.ui.activity.PayActivity;
import com.norvavio.www.android.ui.activity.WuliuActivity;
import com.norvavio.www.android.ui.adapter.OrderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表Fragment
 */

public class MyOrderFragment extends ListFragment<MyOrderPresenter> implements OrderAdapter.OrderListener
{
    private String state_type;
    /**
     * True only until the first onSupportVisible, where it decides the boolean passed to
     * orderList.
     */
    private boolean isFrist = true;
    /**
     * Both lists are replaced in initAdapter and the adapter keeps those instances, so later
     * updates must change them in place rather than reassign the fields.
     */
    private List<MyOrderBean.GoodsListBean> mAllOrderList = new ArrayList<>();
    private ArrayList<GoodBean> goods = new ArrayList<>();


    public static MyOrderFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("state_type",type);
        MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            state_type = args.getString("state_type");
        }
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The first visible call passes false and later ones pass true, the same flag that
        // orderOpSuccess uses; refresh always passes false.
        getP().orderList(!isFrist,state_type);
        isFrist = false;
    }




    @Override
    protected void refresh(TwinklingRefreshLayout refreshLayout) {
        getP().orderList(false,state_type);
    }
    /**
     * Load-more asks for recommended goods rather than further pages of orders.
     */
    @Override protected void loadMore(TwinklingRefreshLayout refreshLayout) {
        getP().getRecommendGoods();
    }



    @Override public MyOrderPresenter newP() {
        return new MyOrderPresenter();
    }

    @Override public void finishLoading() {
        // Unlike the other list fragments here, this one ends loading through mStateManager.
        mStateManager.finishLoading();
    }
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        final GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions up to and including mAllOrderList.size() take both columns, and later
                // ones take one. With three orders, positions 0 to 3 span 2, and from position 4
                // onward items sit two per row.
                return position> mAllOrderList.size() ?1:2;
            }
        });
        return layout;
    }
    @Override
    protected OrderAdapter initAdapter() {
        mAllOrderList = new ArrayList<>();
        goods = new ArrayList<>();
        OrderAdapter  adapter = new OrderAdapter(getContext(), mAllOrderList,goods);
        adapter.setOrderListener(this);
        return adapter;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }


    public void setDataMsg(List<MyOrderBean.GoodsListBean> data) {
        // Clearing and then copying keeps the list instance the adapter holds. addAll throws on a
        // null argument.
        mAllOrderList.clear();
        mAllOrderList.addAll(data);
        getAdapter().notifyDataSetChanged();
    }

    public void addData(List<GoodBean> mGoodBeans) {
        goods.addAll(mGoodBeans);
        getAdapter().notifyDataSetChanged();
    }

    public void clear() {
        // Empties goods without a notify, so the grid shows the change only at the next
        // notifyDataSetChanged.
        goods.clear();
    }

    @Override
    public void querenshouhuo(String order_id) {
        // querenshouhuo and quxiaodingdan share orderOp and differ only in the operation string;
        // quxiaodingdan passes pay_sn instead of an order id.
        getP().orderOp(getActivity(),order_id,"order_receive");
    }

    @Override
    public void quxiaodingdan(String pay_sn) {
        getP().orderOp(getActivity(),pay_sn,"order_cancel");
    }

    @Override
    public void fukuan(String pay_amount, String pay_sn) {
        Intent intent = new Intent(getActivity(), PayActivity.class);
        Log.e("pay_sn","PlaceOrderActivity pay_sn:" + pay_sn);
        intent.putExtra("pay_sn", pay_sn);
        intent.putExtra("storeAccountTotal", pay_amount);
        startActivity(intent);
    }

    @Override
    public void shanchudingdan(String order_id) {
        getP().order_delete(getActivity(),order_id);
    }

    @Override
    public void shenqingtuikuan(String order_id) {
        getP().refundall(getActivity(),order_id);
    }

    @Override
    public void cuifahuo(String order_sn) {

    }

    @Override
    public void pingjia(String order_sn, String order_id) {
        Intent intent = new Intent(getActivity(), EvaluateActivity.class);
        intent.putExtra("order_sn",order_sn);
        intent.putExtra("order_id",order_id);
        startActivity(intent);
    }

    @Override
    public void chakankuaidi(String shipping_code, String shipping_express_id) {
        Intent intent = new Intent(getActivity(), WuliuActivity.class);
        intent.putExtra("shipping_code",shipping_code);
        intent.putExtra("shipping_express_id",shipping_express_id);
        startActivity(intent);
    }

    @Override
    public void toDetails(String type, String order_sn, String logo) {
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        // type "1" sends the number under the pay_sn key with type 0, and any other value sends it
        // as order_sn with type 1. type must not be null, because equals is called on it.
        if (type.equals("1")) {
            intent.putExtra("pay_sn", order_sn);
            intent.putExtra("type", 0);
        } else {
            intent.putExtra("order_sn", order_sn);
            intent.putExtra("type", 1);
        }
        intent.putExtra("logo", logo);
        startActivity(intent);
    }

    public void orderOpSuccess() {
        // Reloads with true, the same flag as a repeat visit.
        getP().orderList(true,state_type);
    }
}
