/*
 * Keeps a per-holder cache of child views keyed by id, so repeated binds of a recycled item skip
 * new findViewById searches.
 */
package com.thl.mvp.superadapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * The ViewHolder of all framework adapters; caches child views by id.
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        View view = views.get(viewId);
        // A null from findViewById is stored too, but reads back as a miss, so an absent id is
        // searched again on each call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException
        // where the caller uses the result.
        return (V) view;
    }

    public View getRootView() {
        return itemView;
    }
}
