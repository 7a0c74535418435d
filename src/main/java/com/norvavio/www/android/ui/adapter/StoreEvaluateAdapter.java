/*
 * Binds each review of a store: shared store avatar, store name, formatted time, review text,
 * store reply, and a nested three-column grid of the review's images.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.superadapter.SingleAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.StoreEvaluateBean;
import com.norvavio.www.android.utils.TimeUtil;
import com.norvavio.www.android.widget.RoundImageView;

public class StoreEvaluateAdapter  extends SingleAdapter<StoreEvaluateBean.ResultBean.StoreGoodsCommentBean> {
    private Context mContext;
    /**
     * One avatar URL, given at construction, is loaded into every row's icon rather than taken per
     * review.
     */
    private String store_avatar;

    public StoreEvaluateAdapter(Context context, int layoutId,String store_avatar) {
        super(context, layoutId);
        mContext=context;
        this.store_avatar=store_avatar;
        LogUtil.e("StoreEvaluateAdapter","store_avatar=="+store_avatar);
    }

    @Override
    protected void bindData(SuperViewHolder holder, StoreEvaluateBean.ResultBean.StoreGoodsCommentBean item) {
        RoundImageView img_icon = holder.getView(R.id.img_icon);
        TextView text_name = holder.getView(R.id.text_name);
        TextView text_time = holder.getView(R.id.text_time);
        TextView text_evaluate = holder.getView(R.id.text_evaluate);
        TextView text_reply = holder.getView(R.id.text_reply);
        TextView text_good_name = holder.getView(R.id.text_good_name);
        RecyclerView recyclerview_img = holder.getView(R.id.recyclerview_img);
        ILFactory.getLoader().loadNet(img_icon,store_avatar,null);
        text_name.setText(item.getGeval_storename());
        LogUtil.e("StoreEvaluateAdapter","time==="+item.getGeval_addtime());
        // The raw add-time value is turned into display text by TimeUtil, with "" as the format
        // argument.
        text_time.setText(TimeUtil.timeStamp2Date(item.getGeval_addtime(),""));
        text_evaluate.setText(item.getGeval_content());
        if (item.getGeval_content()!=null&&!"".equals(item.getGeval_content())){
            text_reply.setVisibility(View.VISIBLE);
            text_reply.setText(item.getGeval_remark());
        }else {
            text_reply.setVisibility(View.GONE);
        }
        // Each bind creates a new grid layout manager and a new image adapter for the nested list,
        // so recycled rows never keep another review's images.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,3);
        recyclerview_img.setLayoutManager(gridLayoutManager);
        StoreEvaluateImgAdapter reasonAdapter = new StoreEvaluateImgAdapter(mContext,item.getGeval_image());
        recyclerview_img.setAdapter(reasonAdapter);
        // The view named for a goods name shows the reviewing member's name.
        text_good_name.setText(item.getGeval_frommembername());
    }
}
