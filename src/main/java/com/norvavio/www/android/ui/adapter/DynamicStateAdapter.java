/*
 * Binds one store goods comment into a list row: the author's avatar, name, address and time, the
 * category title and text, a three-column grid of pictures, and the up and reply counts. The
 * context is kept only to build the nested grid's layout manager and image adapter.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.superadapter.SingleAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.DynamicStateBean;
import com.norvavio.www.android.widget.RoundImageView;

public class DynamicStateAdapter extends SingleAdapter<DynamicStateBean.ResultBean.StoreGoodsCommentBean> {
    private Context mContext;
    public DynamicStateAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        this.mContext=context;
    }

    @Override
    protected void bindData(SuperViewHolder holder, DynamicStateBean.ResultBean.StoreGoodsCommentBean item) {
        //头像
        RoundImageView img_icon = holder.getView(R.id.img_icon);
        // 姓名
        TextView text_name = holder.getView(R.id.text_name);
        // 地址
        TextView text_addr = holder.getView(R.id.text_addr);
        // 时间
        TextView text_time = holder.getView(R.id.text_time);
        // 标题
        TextView text_content_title = holder.getView(R.id.text_cate_title);
      //评价内容
        TextView text_evaluate = holder.getView(R.id.text_evaluate);
        // 图片
        RecyclerView recyclerview_img = holder.getView(R.id.recyclerview_img);
       // 浏览量
        TextView text_liulannum = holder.getView(R.id.tv_liulan_num);
        // 赞量
        TextView text_zhannum = holder.getView(R.id.text_good_zan);
        // 回复数
        TextView text_goodnum = holder.getView(R.id.text_good_msg);

        // 图片
        ILFactory.getLoader().loadNet(img_icon, item.getFace() + "", null);
        // Appending "" turns every value into a String, so setText always gets text. For numeric
        // counts this also avoids the int overload of setText, which reads an int as a resource
        // id.
        text_name.setText(item.getNice_name()+"");
        text_addr.setText(item.getAddress()+"");
        text_time.setText(item.getCreate_at()+"");
        text_content_title.setText(item.getCate_title() + "");
        text_evaluate.setText(item.getContent() + "");

        // A new layout manager and StoreEvaluateImgAdapter are built on every bind, so a recycled
        // row always shows the pictures of the item being bound.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerview_img.setLayoutManager(gridLayoutManager);
        StoreEvaluateImgAdapter reasonAdapter = new StoreEvaluateImgAdapter(mContext, item.getPics());
        recyclerview_img.setAdapter(reasonAdapter);

        // The view-count label is set to empty text on every bind.
        text_liulannum.setText("");
        text_zhannum.setText(item.getUp_num()+"");
        text_goodnum.setText(item.getReply_num()+"");


    }
}
