/*
 * Supplies ListView rows for goods attributes. Each row shows an attribute name, its chosen value,
 * and an always-visible right-hand image. Rows are recycled through a ViewHolder stored in the
 * view's tag. The list starts as the caller's own object, which later clears and additions change
 * in place before the view is notified.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarttop.library.utils.LogUtil;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodPerfectBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品规格(top)
 */
public class GoodPerfectTopAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * The constructor swaps this for the caller's list. setGoodsListBean, addGoodData and
     * clearGoods then change that same list, so it must be mutable.
     */
    private List<GoodPerfectBean> mDatas = new ArrayList<>();


    public GoodPerfectTopAdapter(Context context, List<GoodPerfectBean> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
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
        // The id is simply the position, so ids are not stable across changes to the data.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its holder cached in the tag. A recycled row reuses the
        // holder, so findViewById runs once per row view.
        if (convertView == null) {
            // 通过LayoutInflater实例化布局
            convertView = mInflater.inflate(R.layout.activity_goods_perfect_parent_item, parent, false);
            // 找到布局控件
            holder = new ViewHolder();
            holder.titleTv = convertView.findViewById(R.id.txt_good_style_name);
            holder.contentTv = convertView.findViewById(R.id.txt_good_style_content);
            holder.rightImg = convertView.findViewById(R.id.img_good_style);
            //设置标签
            convertView.setTag(holder);
        } else {
            //取出标签
            holder = (ViewHolder) convertView.getTag();
        }
        String attrvalue_name = mDatas.get(position).getAttrvalue_name();
        LogUtil.e("Perfect", "Attr_name====" + mDatas.get(position).getAttr_name());
        LogUtil.e("Perfect", "attrvalue_name====" + mDatas.get(position).getAttrvalue_name());

        holder.titleTv.setText("" + mDatas.get(position).getAttr_name());
        // An empty value clears the content text, so a recycled row shows no other item's value.
        if (!TextUtils.isEmpty(attrvalue_name)) {
            holder.contentTv.setText("" + attrvalue_name);
        } else {
            holder.contentTv.setText("");
        }
        // Set on every bind, so a recycled row always shows the image.
        holder.rightImg.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * 数据
     */
    public void setGoodsListBean(List<GoodPerfectBean> list) {
        // Clears first and then copies, so the result holds exactly the new items.
        mDatas.clear();
        this.mDatas.addAll(list);
        this.notifyDataSetChanged();
    }

    public void setGoodsTxt(String goodstxt) {

    }

    /**
     * Appends after the existing items and refreshes the list.
     */
    public void addGoodData(List<GoodPerfectBean> list) {
        this.mDatas.addAll(list);
        this.notifyDataSetChanged();
    }

    public void clearGoods() {
        mDatas.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 存放控件
     */
    private class ViewHolder {
        TextView titleTv, contentTv;
        ImageView rightImg;
    }
}
