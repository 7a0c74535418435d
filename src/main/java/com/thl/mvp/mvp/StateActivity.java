package com.thl.mvp.mvp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen whose getStateContent() view (default: the whole content view) sits under a state layer
 * that starts in loading. initData runs loadNetData(), or shows the net error when isCheckNet() and
 * offline; error views retry with loadNetData().
 */
public abstract class StateActivity<P extends IPresent> extends XActivity<P> implements StateView {
    protected StateManager mStateManager;

    @Override
    void afterBindEvent() {
        state();
    }

    private StateManager state() {
        if (mStateManager == null) {
            Object c = getStateContent();
            View content = c instanceof View ? (View) c
                    : ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            mStateManager = new StateManager(content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadNetData();
                }
            });
        }
        return mStateManager;
    }

    /** The view covered by the state layer (a View); null means the whole content view. */
    protected Object getStateContent() {
        return null;
    }

    protected void loadNetData() {
    }

    protected boolean isCheckNet() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (isCheckNet() && !StateManager.isNetworkConnected(this)) {
            showNetError();
        } else {
            loadNetData();
        }
    }

    @Override
    public void showContent() {
        state().showContent();
    }

    @Override
    public void showEmpty() {
        state().showEmpty();
    }

    @Override
    public void showError() {
        state().showError();
    }

    @Override
    public void showNetError() {
        state().showNetError();
    }

    @Override
    public void showLoading() {
        state().showLoading();
    }

    @Override
    public void finishLoading() {
        state().finishLoading();
    }
}
