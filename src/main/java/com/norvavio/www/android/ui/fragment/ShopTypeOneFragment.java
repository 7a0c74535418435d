/*
 * Paged, two-column list for the shop home page, driven by a ShopTypeOnePresenter. The fragment's
 * data list is given to the adapter in initAdapter and is also read by the grid's span lookup, so
 * both see the same entries. Each page from the presenter is appended through setData. A pull-down
 * refresh empties the list before asking the presenter again, and pull-up asks the presenter for
 * the next page.
 */
package com.norvavio.www.android.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.thl.mvp.mvp.ListFragment;
import com.thl.mvp.superadapter.LayoutWrapper;
import com.thl.mvp.superadapter.SuperAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.presenter.ShopTypeOnePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物界面中第一个一列表
 */

public class ShopTypeOneFragment extends ListFragment<ShopTypeOnePresenter> {
    /**
     * Holds the LayoutWrapper items shown by the adapter, each carrying its own span size.
     */
    List<LayoutWrapper> data = new ArrayList<>();


    public static ShopTypeOneFragment newInstance() {
        Bundle args = new Bundle();
        ShopTypeOneFragment fragment = new ShopTypeOneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The first load goes straight to the presenter's refresh and does not call the base load.
     */
    @Override
    protected void loadNetData() {
        getP().refresh();
    }

    @Override
    protected boolean isCheckNet() {
        return true;
    }

    /**
     * Appends rather than replaces, so the same method serves the first page and later pages. Only
     * refresh empties the list.
     */
    public void setData(List<LayoutWrapper> list) {
        data.addAll(list);
        getAdapter().notifyDataSetChanged();
    }

    //刷新当前view数据
    @Override
    protected void refresh(TwinklingRefreshLayout refreshLayout) {
        // Clearing and notifying before the request leaves the list empty while it loads, so the
        // next setData starts from nothing.
        Log.e("refresh", "TwinklingRefreshLayout refresh");
        //清除old数据
        data.clear();
        getAdapter().notifyDataSetChanged();
        getP().refresh();
        Log.d("daleita", "这是下拉刷新");
    }

    @Override
    protected void loadMore(TwinklingRefreshLayout refreshLayout) {
        Log.e("refresh", "TwinklingRefreshLayout loadMore");
        // Only asks the presenter for more. The page it returns is appended through setData.
        getP().loadMore();
        Log.d("daleita", "这是上拉加载");
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two spans per row, and each item's getSpanSize decides its width. A wrapper with span 2
        // fills a row, while two wrappers with span 1 share one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // position indexes data directly, so data must match the adapter's contents
                // position for position.
                return data.get(position).getSpanSize();
            }
        });
        return gridLayoutManager;
    }

    @Override
    protected RecyclerView.Adapter<SuperViewHolder> initAdapter() {
        SuperAdapter adapter = new SuperAdapter<>(getActivity(), new int[]{R.layout.item_shop_home_one, R.layout.item_shop_home_two, R.layout.item_shop_home_three, R.layout.item_goods2, R.layout.item_shop_home_five});
        adapter.setData(data);
        return adapter;
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    public ShopTypeOnePresenter newP() {
        return new ShopTypeOnePresenter();
    }

    @Override
    public void finishLoading() {

    }
}
