/*
 * Fragment version of the list screen, built on StateFragment. bindUI takes the refresh layout,
 * the empty text and the RecyclerView from a fixed layout, routes pull gestures to refresh and
 * loadMore, which do nothing unless overridden, and installs the subclass's layout manager and
 * adapter. An observer on the adapter toggles the empty text on full data-set changes.
 */
package com.thl.mvp.mvp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.thl.mvp.R;

/**
 * A list fragment on the framework layout mvp_fragment_list: pull-down calls refresh, pull-up calls
 * loadMore. text_empty shows whenever the adapter reports an empty data set, or through showEmptyView.
 */
public abstract class ListFragment<P extends IPresent> extends StateFragment<P> {
    protected TwinklingRefreshLayout refreshLayout;
    protected TextView text_empty;
    private RecyclerView.Adapter adapter;

    @Override
    public int getLayoutId() {
        // Subclasses that override this layout must still provide the refresh, text_empty and
        // recyclerview ids that bindUI looks up.
        return R.layout.mvp_fragment_list;
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        refreshLayout = rootView.findViewById(R.id.refresh);
        text_empty = rootView.findViewById(R.id.text_empty);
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
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(getLayoutManager());
        adapter = initAdapter();
        // Only onChanged is overridden, so notifyDataSetChanged updates the empty text, while
        // item-range notifications such as notifyItemInserted leave it as it was.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Zero items shows the text; three items hide it with GONE, so it takes no space.
                text_empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    protected abstract RecyclerView.LayoutManager getLayoutManager();

    protected abstract RecyclerView.Adapter initAdapter();

    protected void refresh(TwinklingRefreshLayout refreshLayout) {
    }

    protected void loadMore(TwinklingRefreshLayout refreshLayout) {
    }

    protected RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /** Shows text_empty with this text, and the image above it unless imageRes is -1. */
    protected void showEmptyView(int imageRes, String text) {
        text_empty.setText(text);
        // The image goes above the text; 0 means no drawable, so -1 is mapped to 0 to clear any
        // earlier image.
        text_empty.setCompoundDrawablesWithIntrinsicBounds(0, imageRes == -1 ? 0 : imageRes, 0, 0);
        // The text stays visible until the adapter's next onChanged finds items and hides it.
        text_empty.setVisibility(View.VISIBLE);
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
