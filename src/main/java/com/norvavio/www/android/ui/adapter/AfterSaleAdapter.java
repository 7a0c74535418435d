/*
 * Shows after-sale candidates as one flat RecyclerView list: one row per AfterSaleBase, then a
 * single title row, then the recommended GoodBean items. Position alone decides the row kind, so
 * data and goods must not change without a matching notify call. The constructor keeps the
 * caller's lists by reference rather than copying them. Entry rows launch ApplyServiceActivity
 * with that entry's order details. The title row doubles as an empty-state prompt when there are
 * no entries, and goods rows open GoodsMsgActivity.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thl.mvp.imageloader.ILFactory;
import com.norvavio.www.android.MainActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.AfterSaleBase;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.ui.activity.ApplyServiceActivity;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;

import java.util.ArrayList;
import java.util.List;

import www.thl.com.utils.DateTimeUtils;

public class AfterSaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AfterSaleBase> data =new ArrayList<>();
    private List<GoodBean> goods = new ArrayList<>();
    private Context context;

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; TYPE_CART is
     * the after-sale entry row.
     */
    public static final int TYPE_CART = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_GOODS = 2;

    public AfterSaleAdapter(Context context, List<AfterSaleBase> data, List<GoodBean> goods) {
        this.context = context;
        this.data = data;
        this.goods = goods;
    }

    /**
     * The +1 is the title row, which is present even when both lists are empty, so the count is
     * never below 1. For example, 2 entries and 3 goods give 6 rows.
     */
    @Override
    public int getItemCount() {
        // data rows, one title row, then the recommended goods
        return (data == null ? 0 : data.size() )+ 1 + (goods == null ? 0 : goods.size());
    }

    /**
     * Positions below data.size() are entries, the position equal to it is the title, and later
     * ones are goods. With 2 entries, position 1 is an entry, position 2 is the title, and
     * positions 3 and up are goods.
     */
    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? TYPE_CART : position == data.size()? TYPE_TITLE : TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The entry layout is inflated against parent without attaching, so its XML layout
        // parameters apply. The title and goods layouts go through View.inflate with no root,
        // which leaves their root layout attributes unapplied.
        if (viewType == TYPE_CART) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_after_sale, parent, false);
            return new CartViewHolder(view);
        } else if (viewType == TYPE_TITLE) {
            View view = View.inflate(parent.getContext(), R.layout.item_shopcart_title, null);
            return new TitleViewHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_goods2, null);
            return new GoodsViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CartViewHolder) {
            CartViewHolder mCartViewHolder = (CartViewHolder) holder;
            final AfterSaleBase afterSaleBase = data.get(position);

            mCartViewHolder.tv_store_name.setText("" + afterSaleBase.store_name);

            // Holders are recycled, so the container is emptied before one fresh goods view is
            // inflated and added. Without this, each rebind would stack another child.
            mCartViewHolder.llt_content_good.removeAllViews();
            View item_order_good = LayoutInflater.from(context).inflate(R.layout.item_item_after_sale, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mCartViewHolder.llt_content_good.addView(item_order_good, lp);

            ImageView iv_good = item_order_good.findViewById(R.id.iv_good);
            TextView tv_good_name = item_order_good.findViewById(R.id.tv_good_name);
            TextView tv_good_biaohao = item_order_good.findViewById(R.id.tv_good_biaohao);
            TextView tv_good_time = item_order_good.findViewById(R.id.tv_good_time);
            TextView tv_num = item_order_good.findViewById(R.id.tv_num);

            ILFactory.getLoader().loadNet(iv_good, afterSaleBase.goods_image, null);
            tv_good_name.setText(afterSaleBase.goods_name);
            tv_good_biaohao.setText("订单编号：" + afterSaleBase.order_sn);
            // add_time holds whole seconds as text and is scaled to milliseconds, so "60" becomes
            // 60000. A non-numeric or null value makes Long.parseLong throw and aborts the bind.
            tv_good_time.setText("下单时间：" + DateTimeUtils.formatDateTime(Long.parseLong(afterSaleBase.add_time) * 1000));
            // A new listener is set on every bind, so the click captures this row's entry rather
            // than whatever a recycled holder showed before. rec_id travels under the key
            // order_goods_id.
            mCartViewHolder.tv_shenqingshouhou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ApplyServiceActivity.class);
                    intent.putExtra("order_id", afterSaleBase.order_id);
                    intent.putExtra("order_goods_id", afterSaleBase.rec_id);
                    intent.putExtra("goods_name", afterSaleBase.goods_name);
                    intent.putExtra("goods_num", afterSaleBase.goods_num);
                    intent.putExtra("goods_url", afterSaleBase.goods_image);
                    context.startActivity(intent);
                }
            });
            tv_num.setText(afterSaleBase.goods_num);
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            // The title row acts as an empty-state prompt: it is shown only when there are no
            // entries and is collapsed with GONE otherwise.
            if (data.size() == 0) {
                titleHolder.lin_root.setVisibility(View.VISIBLE);
                titleHolder.btn_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mBottomBar is static and may be null; in that case the tab switch is
                        // skipped, but MainActivity is still started.
                        if (MainActivity.mBottomBar != null) {
                            MainActivity.mBottomBar.setCurrentItem(MainActivity.SECOND);
                        }
                        Intent intent = new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                    }
                });
            } else {
                titleHolder.lin_root.setVisibility(View.GONE);
            }
        } else if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder mGoodsViewHolder = (GoodsViewHolder) holder;

            // Goods indices start after the entries and the title row. With 2 entries, position 3
            // maps to goods.get(0).
            final GoodBean item = goods.get(position - data.size() - 1);
            mGoodsViewHolder.tvName.setText(item.goods_name);
            mGoodsViewHolder.tvPrice.setText(item.goods_price);
            mGoodsViewHolder.tvPeople.setText(item.store_name);

            ILFactory.getLoader().loadNet(mGoodsViewHolder.ivGood, item.goods_image, null);
            mGoodsViewHolder.llt_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GoodsMsgActivity.class);
                    intent.putExtra("id", item.goods_id);
                    context.startActivity(intent);
                }
            });
        }
    }

    class CartViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llt_content_good;
        private ImageView iv_store_logo;
        private TextView tv_store_name;
        private TextView tv_shenqingshouhou;
        public CartViewHolder(View view) {
            super(view);
            llt_content_good = view.findViewById(R.id.llt_content_good);
            iv_store_logo = view.findViewById(R.id.iv_store_logo);
            tv_store_name = view.findViewById(R.id.tv_store_name);
            tv_shenqingshouhou = view.findViewById(R.id.tv_shenqingshouhou);

        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        private Button btn_go;
        private LinearLayout lin_root;

        public TitleViewHolder(View view) {
            super(view);
            btn_go = view.findViewById(R.id.btn_go);
            lin_root = view.findViewById(R.id.lin_root);
        }
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName; //名字
        private TextView tvPrice; //价格
        private TextView tvPeople;
        private ImageView ivGood; //图片

        private LinearLayout llt_item;

        public GoodsViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tvPrice = view.findViewById(R.id.tv_price);
            tvPeople = view.findViewById(R.id.tv_people);
            ivGood = view.findViewById(R.id.iv_good);

            llt_item = view.findViewById(R.id.llt_item);
        }
    }

}
