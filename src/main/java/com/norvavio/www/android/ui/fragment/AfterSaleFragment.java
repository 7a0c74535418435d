/*
 * Lists after-sale applications, followed by recommended goods, in a two-column grid. The
 * presenter fills both lists: setDataMsg replaces the applications, while addData appends goods
 * and clear removes them. The adapter reads the same two list objects, so each change here is
 * followed by notifyDataSetChanged. Becoming visible calls applyList with false the first time and
 * with true after that; pull-to-refresh calls applyList(false), and loading more fetches
 * recommended goods.
 */
package com.norvavio.www.android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.thl.mvp.mvp.ListFragment;
import com.norvavio.www.android.base.AfterSaleBase;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.presenter.AfterSalePresenter;
import com.norvavio.www.android.ui.adapter.AfterSaleAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：全部售后申请
 */

public class AfterSaleFragment extends ListFragment<AfterSalePresenter> {
    private List<AfterSaleBase> data = new ArrayList<>();
    private ArrayList<GoodBean> goods = new ArrayList<>();
    //首次可见后置为 true
    private boolean isLoadGoodData = false;

    public static AfterSaleFragment newInstance() {
        Bundle args = new Bundle();
        AfterSaleFragment fragment = new AfterSaleFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void finishLoading() {

    }

    @Override
    protected void refresh(TwinklingRefreshLayout refreshLayout) {
        // Always passes false, the same value the first visibility passes.
        getP().applyList(false);
    }

    @Override
    protected void loadMore(TwinklingRefreshLayout refreshLayout) {

        getP().getRecommendGoods();
    }
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager layout = new GridLayoutManager(getActivity(), 2);
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions from 0 to data.size() take both columns and later positions take one.
                // Example: with 3 applications, positions 0 to 3 are full width and goods from
                // position 4 onward share a row in pairs.
                return position > data.size() ? 1 : 2;
            }
        });
        return layout;
    }

    @Override
    protected AfterSaleAdapter initAdapter() {
        // Hands over the fragment's own lists, so setDataMsg, addData and clear change what the
        // adapter draws.
        return new AfterSaleAdapter(getContext(), data,goods);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Passes false on the first visibility and true on every later one, because the flag is
        // set only after this call.
        getP().applyList(isLoadGoodData);
        isLoadGoodData = true;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    public void addData(List<GoodBean> mGoodBeans) {
        // Appends, so each load-more adds to the goods already shown until clear empties them.
        goods.addAll(mGoodBeans);
        getAdapter().notifyDataSetChanged();
    }

    public void clear() {
        goods.clear();
        getAdapter().notifyDataSetChanged();

    }

    public void setDataMsg(List<AfterSaleBase> list){
        data.clear();
        data.addAll(list);
        getAdapter().notifyDataSetChanged();
    }



    @Override
    public AfterSalePresenter newP() {
        return new AfterSalePresenter();
    }

}
