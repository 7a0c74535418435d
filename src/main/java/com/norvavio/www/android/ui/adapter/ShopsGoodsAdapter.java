/*
 * Binds a store's goods list rows with name, price and image. Tapping anywhere on a row opens
 * GoodsMsgActivity for that goods id.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.superadapter.SingleAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;

/**
 * 店铺商品列表
 */
public class ShopsGoodsAdapter extends SingleAdapter<GoodBean> {

    public ShopsGoodsAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindData(SuperViewHolder holder, final GoodBean item) {
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvPeople = holder.getView(R.id.tv_people);
        ImageView ivGood = holder.getView(R.id.iv_good);
        // Prefixing with "" turns a null field into the text "null" instead of throwing.
        tvName.setText("" + item.goods_name);
        tvPrice.setText("" + item.goods_price);
        tvPeople.setText("" + item.store_name);
        ILFactory.getLoader().loadNet(ivGood, "" + item.goods_image, null);
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),GoodsMsgActivity.class);
                intent.putExtra("id",item.goods_id);
                getContext().startActivity(intent);
            }
        });
        // The store name is filled in, but then always hidden in this list.
        tvPeople.setVisibility(View.GONE);
    }
}
