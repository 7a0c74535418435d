/*
 * Fixes every item to one layout, so the parent adapter sees a single view type, and passes the
 * full bind call down to simpler overloads.
 */
package com.thl.mvp.superadapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

/**
 * An adapter with one item layout. Subclasses override either bindData overload.
 */
public abstract class SingleAdapter<T> extends MultiAdapter<T> {
    private final int layoutId;

    public SingleAdapter(Context context, @LayoutRes int layoutId) {
        super(context, new int[]{layoutId});
        this.layoutId = layoutId;
    }

    @Override
    public int bindLayout(T item, int position) {
        return layoutId;
    }

    @Override
    public void bindData(Context context, SuperViewHolder holder, T item, int layoutId, int position) {
        // The four-argument bind drops context and layoutId, the three-argument one drops
        // position, and the two-argument one does nothing, so a subclass overrides whichever level
        // it needs.
        bindData(holder, item, position);
    }

    protected void bindData(SuperViewHolder holder, T item, int position) {
        bindData(holder, item);
    }

    protected void bindData(SuperViewHolder holder, T item) {
    }
}
