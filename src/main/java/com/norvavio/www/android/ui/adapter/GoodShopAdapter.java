/*
 * ListView adapter that loads each URL String into one image row through the ILFactory image
 * loader. The list is held by reference, so it always shows the caller's current contents.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.thl.mvp.imageloader.ILFactory;
import com.norvavio.www.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods-description pictures (goods_body_arr) of the goods detail page, one full-width image
 * per row. A null list shows nothing.
 */
public class GoodShopAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mDatas;

    public GoodShopAdapter(Context context, List<String> datas) {
        this.mContext = context;
        // Null becomes an empty list, so getCount never throws.
        this.mDatas = datas != null ? datas : new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item_good_shop root must be an ImageView, since it is cast directly. A recycled row
        // gets a new load for its current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_good_shop, parent, false);
        }
        ILFactory.getLoader().loadNet((ImageView) convertView, mDatas.get(position), null);
        return convertView;
    }
}
