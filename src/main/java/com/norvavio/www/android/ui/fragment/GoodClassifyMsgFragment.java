/*
 * Shows the goods of one category as a two-column grid with refresh and load-more. The cateId
 * given to newInstance is read in onCreate and passed to every presenter call: LazyData and
 * refresh both call refresh(cateId), and loadMore calls loadMore(cateId). setData replaces the
 * adapter's content and addData appends to it. Both cast to ShopsGoodsAdapter, which holds because
 * initAdapter creates that type.
 */
package com.norvavio.www.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.thl.mvp.mvp.ListFragment;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.presenter.GoodClassifyMsgPresenter;
import com.norvavio.www.android.ui.adapter.ShopsGoodsAdapter;

import java.util.List;

/**
 * 分类商品列表Fragment
 */

public class GoodClassifyMsgFragment extends ListFragment<GoodClassifyMsgPresenter> {


    private String cateId;


    public static GoodClassifyMsgFragment newInstance(String cateId) {
        Bundle args = new Bundle();
        args.putString("cateId", cateId);
        GoodClassifyMsgFragment fragment = new GoodClassifyMsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }




    @Override
    public GoodClassifyMsgPresenter newP() {
        return new GoodClassifyMsgPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            cateId = args.getString("cateId");
        }
    }

    /**
     * The first lazy load uses the same presenter call as a pull-to-refresh, so both send the same
     * request for this category.
     */
    @Override
    protected void LazyData() {
        super.LazyData();
        getP().refresh(cateId);
    }

    @Override
    public void finishLoading() {

    }

    /**
     * Replaces the whole list, while addData below appends to what is already shown.
     */
    public void setData(List<GoodBean> data) {
        ((ShopsGoodsAdapter) getAdapter()).setData(data);
    }

    public void addData(List<GoodBean> data) {
        ((ShopsGoodsAdapter) getAdapter()).addData(data);
    }

    @Override
    protected void refresh(TwinklingRefreshLayout refreshLayout) {
        getP().refresh(cateId);
    }

    @Override
    protected void loadMore(TwinklingRefreshLayout refreshLayout) {
        getP().loadMore(cateId);
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    protected RecyclerView.Adapter<SuperViewHolder> initAdapter() {
        return new ShopsGoodsAdapter(getActivity(), R.layout.item_goods2);
    }
}
