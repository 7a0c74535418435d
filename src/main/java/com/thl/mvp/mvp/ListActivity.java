/*
 * List screen built on StateActivity. In bindUI it finds the refresh layout and the RecyclerView
 * in the activity's own layout, routes pull gestures to the abstract refresh and loadMore hooks,
 * and installs the subclass's layout manager and adapter. The finish and enable methods forward to
 * the refresh layout, so subclasses call them when a load ends; they work only after bindUI has
 * run.
 */
package com.thl.mvp.mvp;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.thl.mvp.R;

/**
 * A list screen: its layout has a TwinklingRefreshLayout (refresh) around a RecyclerView
 * (recyclerview). Pull-down calls refresh, pull-up calls loadMore.
 */
public abstract class ListActivity<P extends IPresent> extends StateActivity<P> {
    protected TwinklingRefreshLayout refreshLayout;
    private RecyclerView.Adapter adapter;

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        refreshLayout = findViewById(R.id.refresh);
        // The customisation hook runs before the listener is set and before the adapter exists.
        initTwinklingRefreshLayout(refreshLayout);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh(refreshLayout);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadMore(refreshLayout);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        // The layout manager is set before the adapter; initAdapter is called once here, and
        // getAdapter returns that same instance.
        recyclerView.setLayoutManager(getLayoutManager());
        adapter = initAdapter();
        recyclerView.setAdapter(adapter);
    }

    /** Customises the refresh layout (header, footer) before its listener is set. */
    protected void initTwinklingRefreshLayout(TwinklingRefreshLayout refreshLayout) {
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract RecyclerView.Adapter initAdapter();

    protected abstract void refresh(TwinklingRefreshLayout refreshLayout);

    protected abstract void loadMore(TwinklingRefreshLayout refreshLayout);

    protected RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void finishRefreshing() {
        // Valid only after bindUI has assigned refreshLayout.
        refreshLayout.finishRefreshing();
    }

    public void finishLoadmore() {
        refreshLayout.finishLoadmore();
    }

    public void setEnableLoadmore(boolean enable) {
        refreshLayout.setEnableLoadmore(enable);
    }
}
