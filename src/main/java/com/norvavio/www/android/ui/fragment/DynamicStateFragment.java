/*
 * Lists a store's activity entries in a single-column list with pull-to-refresh and load-more
 * switched off. newInstance stores store_id, onCreate reads it back, and loadNetData logs it and
 * asks the presenter to fetch that store's entries. setData is the public entry for the fetched
 * DynamicStateBean: a non-empty store-goods-comment list goes to the adapter, and anything else
 * shows the empty view.
 */
package com.norvavio.www.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.mvp.ListFragment;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.DynamicStateBean;
import com.norvavio.www.android.presenter.DynameicStatePresenter;
import com.norvavio.www.android.ui.adapter.DynamicStateAdapter;

/**
 * 店铺动态Fragment
 */

public class DynamicStateFragment extends ListFragment<DynameicStatePresenter> {


    private String store_id;


    public static DynamicStateFragment newInstance(String store_id) {
        Bundle args = new Bundle();
        args.putString("store_id", store_id);
        DynamicStateFragment fragment = new DynamicStateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindUI(View mView) {
        super.bindUI(mView);
        // With both switches off, the only load is the one started from loadNetData.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
    }
    @Override
    protected int getTitleBarId() {
        return 0;
    }


    @Override
    public DynameicStatePresenter newP() {
        return new DynameicStatePresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            store_id = args.getString("store_id");
        }
    }


    @Override
    protected void loadNetData() {
        LogUtil.e("DynamicState","store_id=="+store_id);
        getP().getDyState(store_id);
    }

    @Override
    public void finishLoading() {

    }

    /**
     * A null bean, or a null or empty comment list, shows the empty view, so only a non-empty list
     * reaches the adapter. The cast holds because initAdapter creates a DynamicStateAdapter.
     */
    public void setData(DynamicStateBean dynamicStateBean) {
        if (dynamicStateBean!=null&&dynamicStateBean.getResult().getStoreGoodsComment()!=null&&dynamicStateBean.getResult().getStoreGoodsComment().size()>0) {
            ((DynamicStateAdapter) getAdapter()).setData(dynamicStateBean.getResult().getStoreGoodsComment());
        }else{
            showEmptyView(-1,"该店铺还没有动态噢~");
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // A grid with one column lays its rows out like a vertical list.
        return new GridLayoutManager(getActivity(), 1);
    }

    @Override
    protected RecyclerView.Adapter<SuperViewHolder> initAdapter() {
        return new DynamicStateAdapter(getActivity(), R.layout.item_store_dynamic_state_detial);
    }


}
