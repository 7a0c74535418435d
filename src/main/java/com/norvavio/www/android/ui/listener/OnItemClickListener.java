/*
 * Callback contract reporting a clicked RecyclerView item's position, its view and holder.
 */
package com.norvavio.www.android.ui.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {

    void onItemClick(int position, View view, RecyclerView.ViewHolder holder);
}
