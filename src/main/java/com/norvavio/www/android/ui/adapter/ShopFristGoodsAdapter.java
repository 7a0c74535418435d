/*
 * Binds a store's own goods into rows showing image, name, price and stock count. The edit icon on
 * each row opens GoodsStyleActivity with that item's store, category, name, price, stock and
 * common id as extras.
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
import com.norvavio.www.android.ui.activity.GoodsStyleActivity;

import java.util.ArrayList;

/**
 * 店铺首页商品
 */
public class ShopFristGoodsAdapter extends SingleAdapter<GoodBean> {
    private ArrayList<String> upPic = new ArrayList<>();

    public ShopFristGoodsAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void bindData(SuperViewHolder holder, final GoodBean item) {
        ImageView ivGood = holder.getView(R.id.iv_good);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvPrice = holder.getView(R.id.tv_price);
        TextView tvNum = holder.getView(R.id.tv_num);
        ImageView ivGoodEdt = holder.getView(R.id.img_good_edt);

        ILFactory.getLoader().loadNet(ivGood, item.goods_image, null);
        tvName.setText(item.goods_name + "");
        tvPrice.setText(item.goods_price + "");
        // Stock is shown with the "件" (pieces) unit suffix.
        tvNum.setText(item.goods_storage + "件");
        ivGoodEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GoodsStyleActivity.class);
                intent.putExtra("store_id", item.store_id);
                intent.putExtra("gc_id", item.gc_id);
                // The category name is sent empty. The stock value is sent twice, under
                // goods_storage and good_num.
                intent.putExtra("gc_name", "");
                intent.putExtra("goods_storage", item.goods_storage);
                intent.putExtra("good_name", item.goods_name);
                intent.putExtra("good_price", item.goods_price);
                intent.putExtra("good_num", item.goods_storage);
                intent.putExtra("goods_common_id", item.goods_commonid);
                getContext().startActivity(intent);
            }
        });
    }
}
