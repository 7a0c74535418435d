/*
 * Binds goods rows from GoodBean with image, name and price. Tapping a row starts GoodsMsgActivity
 * with the goods id as the "id" extra. It then calls the FinishInterface registered by the host,
 * which must be set with setFinishInterface before any row is tapped.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.imageloader.ILFactory;
import com.thl.mvp.superadapter.SingleAdapter;
import com.thl.mvp.superadapter.SuperViewHolder;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;

public class GoodsAdapter extends SingleAdapter<GoodBean> {
    /**
     * Kept so the tap handler can start the detail activity.
     */
    private Context context;

    public GoodsAdapter(Context context, int layoutId) {
        super(context, layoutId);
        this.context = context;

    }

    @Override
    protected void bindData(SuperViewHolder holder, final GoodBean item) {
        ImageView iv_good = holder.getView(R.id.iv_good);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_price = holder.getView(R.id.tv_price);
        ILFactory.getLoader().loadNet(iv_good, item.goods_image, null);
        tv_name.setText(item.goods_name);
        tv_price.setText(item.goods_price);
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GoodsMsgActivity.class);
                intent.putExtra("id", item.goods_id);
                context.startActivity(intent);
                LogUtil.e("GoodsAdapter", "GoodsAdapter====");
                // Runs right after the detail activity is started, letting the host react to the
                // tap.
                finishInterface.setFinish();
            }
        });

    }

    private FinishInterface finishInterface;

    public FinishInterface getFinishInterface() {
        return finishInterface;
    }

    public void setFinishInterface(FinishInterface finishInterface) {
        this.finishInterface = finishInterface;
    }

    /**
     * Implemented by the host to be told when a goods row has been tapped.
     */
    public interface FinishInterface {

        public void setFinish();
    }


}
