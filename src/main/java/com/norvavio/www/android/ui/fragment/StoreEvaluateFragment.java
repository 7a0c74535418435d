/*
 * One-column list of a store's reviews, loaded in a single request with pull-down refresh and
 * load-more both turned off. newInstance puts store_id and store_avatar into the arguments, and
 * onCreate reads them back. loadNetData asks the presenter for reviews by store_id, and
 * initAdapter passes the avatar to the adapter. The presenter's result goes to setData, which
 * fills the adapter or shows the empty view.
 */
package com.norvavio.www.android.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.thl.mvp.mvp.ListFragment;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.StoreEvaluateBean;
import com.norvavio.www.android.presenter.StoreEvaluatePresenter;
import com.norvavio.www.android.ui.adapter.StoreEvaluateAdapter;

/**
 * 店铺评价
 */

public class StoreEvaluateFragment extends ListFragment<StoreEvaluatePresenter> {
    private String store_id;
    private String store_avatar;

    /**
     * These keys must match the ones onCreate reads.
     */
    public static StoreEvaluateFragment newInstance(String store_id, String store_avatar) {
        Bundle args = new Bundle();
        args.putString("store_id", store_id);
        args.putString("store_avatar", store_avatar);
        StoreEvaluateFragment fragment = new StoreEvaluateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindUI(View mView) {
        super.bindUI(mView);
        // Both gestures are off, so loadNetData is the only request this list makes.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields stay null, and a null store_id is then passed to the
        // presenter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            store_id = bundle.getString("store_id");
            store_avatar = bundle.getString("store_avatar");
        }
    }

    @Override
    protected void loadNetData() {
        getP().getStoreEvaluate(store_id);
    }

    @Override
    public void finishLoading() {
    }

    /**
     * getResult() must be non-null. A null or empty comment list shows the empty view with code -1
     * and the message, instead of an empty list.
     */
    public void setData(StoreEvaluateBean storeEvaluateBean) {
        if (storeEvaluateBean.getResult().getStoreGoodsComment() != null && storeEvaluateBean.getResult().getStoreGoodsComment().size() > 0) {
            ((StoreEvaluateAdapter) getAdapter()).setData(storeEvaluateBean.getResult().getStoreGoodsComment());
        } else {
            showEmptyView(-1, "暂无评价噢~");
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getActivity(), 1);
    }

    @Override
    protected RecyclerView.Adapter<SuperViewHolder> initAdapter() {
        // store_avatar is passed when the adapter is built, so it must already have been read from
        // the arguments.
        return new StoreEvaluateAdapter(getActivity(), R.layout.item_store_evaluate_detial, store_avatar);
    }

    @Override
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    public StoreEvaluatePresenter newP() {
        return new StoreEvaluatePresenter();
    }
}
