/*
 * One-column list of one store's goods, with pull-down refresh and pull-up load-more. store_id
 * comes from the arguments. The first load and each refresh call getStoreGoods, and load-more
 * calls getMoreStoreGoods. setData and addData then replace or extend the adapter's items and stop
 * the matching indicator.
 */
package com.norvavio.www.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.thl.mvp.mvp.ListFragment;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.presenter.StoreFristGoodsPresenter;
import com.norvavio.www.android.ui.adapter.ShopFristGoodsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店界面 商品
 */

public class StoreGoodFristFragment extends ListFragment<StoreFristGoodsPresenter> {
    private String store_id;
    List<GoodBean> data = new ArrayList<>();

    public static StoreGoodFristFragment newInstance(String store_id) {
        Bundle args = new Bundle();
        args.putString("store_id", store_id);
        StoreGoodFristFragment fragment = new StoreGoodFristFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // store_id stays null when the fragment was created without arguments.
            store_id = bundle.getString("store_id");
        }
    }

    @Override
    public void bindUI(View mView) {
        // Both gestures are turned on here, after the base binding has run.
        super.bindUI(mView);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
    }

    @Override
    protected void loadNetData() {
        getP().getStoreGoods(store_id);
    }

    @Override
    public void finishLoading() {
    }

    /**
     * Replaces the adapter's items and then stops the pull-down indicator.
     */
    public void setData(List<GoodBean> data) {
        ((ShopFristGoodsAdapter) getAdapter()).setData(data);
        finishRefreshing();
    }

    /**
     * Appends the page to the adapter and then stops the load-more indicator.
     */
    public void addData(List<GoodBean> data) {
        ((ShopFristGoodsAdapter) getAdapter()).addData(data);
        finishLoadmore();
    }

    @Override
    protected void refresh(TwinklingRefreshLayout refreshLayout) {
        // The base refresh runs first, then the first page is requested again for the same store.
        super.refresh(refreshLayout);
        //刷新店铺商品
        getP().getStoreGoods(store_id);
    }

    /**
     * Calls only the presenter, with no base call. The new page comes back through addData.
     */
    @Override
    protected void loadMore(TwinklingRefreshLayout refreshLayout) {
        //更多店铺商品
        getP().getMoreStoreGoods(store_id);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), 1);
    }

    @Override
    protected RecyclerView.Adapter<SuperViewHolder> initAdapter() {
        // Each good is drawn with item_frist_goofs in a ShopFristGoodsAdapter.
        return new ShopFristGoodsAdapter(getActivity(), R.layout.item_frist_goofs);
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    public StoreFristGoodsPresenter newP() {
        return new StoreFristGoodsPresenter();
    }
}
