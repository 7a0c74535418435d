package com.thl.mvp.superadapter;

import android.support.annotation.LayoutRes;

/**
 * One SuperAdapter item: its layout, its span in a grid, its data and the DataHolder that binds it.
 */
public class LayoutWrapper<T> {
    private final int layoutId;
    private final int spanSize;
    private final T data;
    private final DataHolder<T> holder;

    public LayoutWrapper(@LayoutRes int layoutId, int spanSize, T data, DataHolder<T> holder) {
        this.layoutId = layoutId;
        this.spanSize = spanSize;
        this.data = data;
        this.holder = holder;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public T getData() {
        return data;
    }

    public DataHolder<T> getHolder() {
        return holder;
    }
}
