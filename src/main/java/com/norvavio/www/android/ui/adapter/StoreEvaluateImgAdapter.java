package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.superadapter.SingleAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;

import java.util.List;

/**
 * Thumbnails of a review's or post's pictures (URLs) in a 3-column grid. A null list shows nothing.
 */
public class StoreEvaluateImgAdapter extends SingleAdapter<String> {

    public StoreEvaluateImgAdapter(Context context, List<String> images) {
        super(context, R.layout.item_store_evaluate_img);
        if (images != null) {
            setData(images);
        }
    }

    @Override
    protected void bindData(SuperViewHolder holder, String item) {
        ImageView ivImg = holder.getView(R.id.iv_evaluate_img);
        ILFactory.getLoader().loadNet(ivImg, item, null);
    }
}
