/*
 * Shows a list of GoodPerfectBean items in an AdapterView, one row per item, with the attribute
 * name in one text view and the attribute value in a second. The constructor keeps the given list
 * object itself. setGoodsListBean, addGoodData and clearGoods change that same list in place and
 * then call notifyDataSetChanged so the view re-reads getCount and getView.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smarttop.library.utils.LogUtil;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodPerfectBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsShopAddAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The empty list is replaced by the constructor argument. getCount calls size() on it
     * directly, so the list passed in must not be null.
     */
    private List<GoodPerfectBean> mDatass = new ArrayList<>();

    public GoodsShopAddAdapter(Context context, List<GoodPerfectBean> datas) {
        mInflater = LayoutInflater.from(context);
        mDatass = datas;
    }

    @Override
    public int getCount() {
        return mDatass.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatass.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids move when rows are added or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only for a new row. A recycled row already carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_goods_style_parent_item, parent, false);
            holder = new ViewHolder();
            holder.titleTv = convertView.findViewById(R.id.txt_good_style_name);
            holder.contentTv = convertView.findViewById(R.id.txt_good_style_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LogUtil.e("PerfectDialog", "Attr_name====" + mDatass.get(position).getAttr_name());
        LogUtil.e("PerfectDialog", "attrvalue_name====" + mDatass.get(position).getAttrvalue_name());
        String attrvalue_name = mDatass.get(position).getAttrvalue_name();

        // Concatenating with "" turns a null attribute name into the text "null" instead of
        // passing null to setText.
        holder.titleTv.setText("" + mDatass.get(position).getAttr_name());
        // A null or empty value sets the text to empty explicitly, so a recycled row does not keep
        // the previous item's value.
        if (!TextUtils.isEmpty(attrvalue_name)) {
            holder.contentTv.setText("" + attrvalue_name);
        } else {
            holder.contentTv.setText("");
        }

        return convertView;
    }

    /**
     * Empties and refills the held list, which is the list given to the constructor, and then
     * refreshes the view.
     */
    public void setGoodsListBean(List<GoodPerfectBean> list) {
        mDatass.clear();
        mDatass.addAll(list);
        notifyDataSetChanged();
    }

    public void setGoodsTxt(String goodstxt) {

    }

    /**
     * Appends to the end and keeps the existing rows.
     */
    public void addGoodData(List<GoodPerfectBean> list) {
        mDatass.addAll(list);
        notifyDataSetChanged();
    }

    public void clearGoods() {
        mDatass.clear();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView titleTv;
        TextView contentTv;
    }
}
