// Replacement for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): the pull-down / pull-up listener.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
