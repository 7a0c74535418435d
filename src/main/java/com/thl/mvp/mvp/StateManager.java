/*
 * Puts a state layer over a content view and switches between showing the content and showing
 * loading, empty, error or net-error. The constructor moves the content into a new FrameLayout at
 * the content's old index in its parent, with its old layout params. It then adds the inflated
 * layer above the content and ends in loading. Every non-content state goes through show, which
 * hides the content and fills the layer's progress, icon and text. showContent, and finishLoading
 * from loading, bring the content back.
 */
package com.thl.mvp.mvp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.thl.mvp.R;

/**
 * Wraps a content view in a FrameLayout (taking its place and layout params in its parent) together
 * with a state layer showing loading, empty, error or net-error. It starts in loading. The error and
 * net-error layers call the retry listener when clicked.
 */
public class StateManager {
    public static final int CONTENT = 0, LOADING = 1, EMPTY = 2, ERROR = 3, NET_ERROR = 4;

    private final View content;
    private final View layer;
    private final View progress;
    private final ImageView icon;
    private final TextView text;
    private final View.OnClickListener retry;
    /**
     * Stays -1 only until the constructor's showLoading, so callers of getState see one of the
     * five constants.
     */
    private int state = -1;

    public StateManager(View content, View.OnClickListener retry) {
        this.content = content;
        this.retry = retry;
        Context context = content.getContext();
        FrameLayout wrapper = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            // The index and params are read before removal so the wrapper takes exactly the
            // content's slot; without a parent the wrapper is left unattached.
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(wrapper, index, lp);
        }
        wrapper.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inflated without attaching so it gets FrameLayout params from the wrapper, then added
        // after the content so it draws on top of it.
        layer = LayoutInflater.from(context).inflate(R.layout.mvp_state, wrapper, false);
        wrapper.addView(layer);
        progress = layer.findViewById(R.id.mvp_state_progress);
        icon = layer.findViewById(R.id.mvp_state_icon);
        text = layer.findViewById(R.id.mvp_state_text);
        showLoading();
    }

    public int getState() {
        return state;
    }

    public void showContent() {
        state = CONTENT;
        content.setVisibility(View.VISIBLE);
        layer.setVisibility(View.GONE);
    }

    public void showLoading() {
        show(LOADING, 0, R.string.mvp_state_loading);
    }

    public void showEmpty() {
        show(EMPTY, R.color.mvp_state_empty, R.string.mvp_state_empty);
    }

    public void showError() {
        show(ERROR, R.color.mvp_state_error, R.string.mvp_state_error);
    }

    public void showNetError() {
        show(NET_ERROR, R.color.mvp_state_net_error, R.string.mvp_state_net_error);
    }

    /** Leaves the loading state for the content; any other state stays. */
    public void finishLoading() {
        if (state == LOADING) {
            showContent();
        }
    }

    private void show(int newState, int iconRes, int textRes) {
        state = newState;
        // INVISIBLE rather than GONE keeps the content measured and laid out while the layer
        // covers it.
        content.setVisibility(View.INVISIBLE);
        layer.setVisibility(View.VISIBLE);
        progress.setVisibility(newState == LOADING ? View.VISIBLE : View.GONE);
        // An icon id of 0, which loading passes, hides the icon instead of loading a resource.
        icon.setVisibility(iconRes == 0 ? View.GONE : View.VISIBLE);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        text.setText(textRes);
        // Only error and net-error run retry. setClickable(true) keeps the layer taking every
        // touch in the other states too, so the covered content gets none.
        boolean canRetry = newState == ERROR || newState == NET_ERROR;
        layer.setOnClickListener(canRetry ? retry : null);
        layer.setClickable(true);
    }

    /**
     * False when the connectivity service or an active network is missing.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
