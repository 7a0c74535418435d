/*
 * Supplies one inflated tag view per string in its own list. The list only grows through
 * onlyAddAll, which then notifies observers such as a FlowTagLayout so they rebuild their tag
 * views.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvavio.www.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only store tags for a FlowTagLayout (GShopAdapter), one tag per string.
 */
public class StoreTagAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mDataList = new ArrayList<>();

    public StoreTagAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be a TextView, because the cast below relies on it; an
            // existing convertView is reused as it is.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_tag, parent, false);
        }
        ((TextView) convertView).setText(mDataList.get(position));
        return convertView;
    }

    /**
     * Appends to whatever is already held, so passing the same list twice shows each tag twice.
     * Notifying afterwards makes an attached FlowTagLayout rebuild all its children.
     */
    public void onlyAddAll(List<String> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
