package com.thl.mvp.superadapter;

import android.content.Context;

/**
 * An adapter of LayoutWrappers: each item is inflated from its wrapper's layout and bound by its
 * wrapper's DataHolder.
 */
public class SuperAdapter<T extends LayoutWrapper> extends MultiAdapter<T> {

    public SuperAdapter(Context context, int[] layoutIds) {
        super(context, layoutIds);
    }

    @Override
    public int bindLayout(T item, int position) {
        return item.getLayoutId();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindData(Context context, SuperViewHolder holder, T item, int layoutId, int position) {
        item.getHolder().bind(context, holder, item.getData(), position);
    }
}
