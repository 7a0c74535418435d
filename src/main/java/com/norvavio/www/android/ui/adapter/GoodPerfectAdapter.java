/*
 * ListView adapter that shows each candidate's attrvalue_name in a single TextView row. Its rows
 * are replaced wholesale through setGoodsListBean or emptied through clearGoods, and each change
 * redraws the list.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodPerfectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The candidate values of the chosen goods attribute (lv_select). It keeps its own copy of the
 * rows, so clearGoods() leaves the attribute's value list intact for the next pick.
 */
public class GoodPerfectAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<GoodPerfectBean.GoodItemBean> mDatas = new ArrayList<>();

    /**
     * A null list gives an empty adapter, not an exception.
     */
    public GoodPerfectAdapter(Context context, List<GoodPerfectBean.GoodItemBean> datas) {
        mInflater = LayoutInflater.from(context);
        if (datas != null) {
            mDatas.addAll(datas);
        }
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
        // Ids are plain positions, so they do not follow an item once the rows are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. The row layout's root must be a TextView, because getView
        // casts it directly, and a null name shows as "null".
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_good_perfect, parent, false);
        }
        ((TextView) convertView).setText("" + mDatas.get(position).getAttrvalue_name());
        return convertView;
    }

    /**
     * Clears first, so a null list empties the adapter.
     */
    public void setGoodsListBean(List<GoodPerfectBean.GoodItemBean> list) {
        mDatas.clear();
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties only this adapter's rows and redraws.
     */
    public void clearGoods() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
