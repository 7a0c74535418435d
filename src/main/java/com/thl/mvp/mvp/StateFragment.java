package com.thl.mvp.mvp;

import android.os.Bundle;
import android.view.View;

/**
 * A fragment whose getStateView() (default: the whole layout) sits under a state layer that starts
 * on the content (WebViewFragment never switches it). initData runs loadNetData() (or shows the net error when isCheckNet() and offline);
 * LazyData() runs the first time the fragment is visible. Error views retry the load hooks.
 */
public abstract class StateFragment<P extends IPresent> extends XFragment<P> implements StateView {
    protected StateManager mStateManager;

    @Override
    void afterBindEvent(View realRootView) {
        Object c = getStateView();
        mStateManager = new StateManager(c instanceof View ? (View) c : realRootView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNetData();
                LazyData();
                onSupportVisible();
            }
        });
        mStateManager.showContent();
    }

    /** The view covered by the state layer (a View); null means the whole layout. */
    protected Object getStateView() {
        return null;
    }

    protected void loadNetData() {
    }

    protected void LazyData() {
    }

    protected boolean isCheckNet() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (isCheckNet() && !StateManager.isNetworkConnected(context)) {
            showNetError();
        } else {
            loadNetData();
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        LazyData();
    }

    @Override
    public void showContent() {
        mStateManager.showContent();
    }

    @Override
    public void showEmpty() {
        mStateManager.showEmpty();
    }

    @Override
    public void showError() {
        mStateManager.showError();
    }

    @Override
    public void showNetError() {
        mStateManager.showNetError();
    }

    @Override
    public void showLoading() {
        mStateManager.showLoading();
    }
}
