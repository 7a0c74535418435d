/*
 * Binds one value of type T into a view holder at its layout position.
 */
package com.thl.mvp.superadapter;

import android.content.Context;

public interface DataHolder<T> {
    void bind(Context context, SuperViewHolder holder, T value, int layoutPosition);
}
