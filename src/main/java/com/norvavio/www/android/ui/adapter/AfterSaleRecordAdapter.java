/*
 * Lists after-sale applications as one flat RecyclerView list: one row per ApplyRecord, then a
 * single title row, then recommended GoodBean items. Row kind follows from position alone, using
 * the same row order as AfterSaleAdapter, and the caller's lists are kept by reference. Record
 * rows show the goods, the store, the reason text and a tv_shanchu control whose visibility
 * depends on is_revoke. Taps on tv_shenqingshouhou are reported through an optional
 * AfterSaleRecordListener. The title row is an empty-state prompt, and goods rows open
 * GoodsMsgActivity.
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
import com.norvavio.www.android.base.ApplyRecord;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ApplyRecord> data =new ArrayList<>();
    private List<GoodBean> goods = new ArrayList<>();
    private Context context;

    public static final int TYPE_CART = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_GOODS = 2;

    /**
     * Optional; while it is null, taps on a record's tv_shenqingshouhou are ignored.
     */
    private AfterSaleRecordListener mAfterSaleRecordListener;

    public AfterSaleRecordAdapter(Context context, List<ApplyRecord> data, List<GoodBean> goods) {
        this.context = context;
        this.data = data;
        this.goods = goods;
    }

    /**
     * One row per record, plus the title row that is always present, plus the goods. For example,
     * 1 record and 4 goods give 6 rows.
     */
    @Override
    public int getItemCount() {
        // data rows, one title row, then the recommended goods
        return (data == null ? 0 : data.size() )+ 1 + (goods == null ? 0 : goods.size());
    }

    /**
     * Follows the same order as getItemCount: below data.size() is a record, exactly data.size()
     * is the title, and above it is a goods item.
     */
    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? TYPE_CART : position == data.size()? TYPE_TITLE : TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Record rows inflate against parent without attaching, so their XML layout parameters
        // apply. The title and goods layouts use View.inflate with no root.
        if (viewType == TYPE_CART) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_after_sale_record, parent, false);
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
            final ApplyRecord applyRecord = data.get(position);

            // Clears the recycled container before adding a freshly inflated child, so rebinding
            // never stacks goods views.
            mCartViewHolder.llt_content_good.removeAllViews();
            View item_order_good = LayoutInflater.from(context).inflate(R.layout.item_item_after_sale_record, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mCartViewHolder.llt_content_good.addView(item_order_good, lp);

            ImageView iv_good = item_order_good.findViewById(R.id.iv_good);
            ILFactory.getLoader().loadNet(iv_good, applyRecord.goods_image, null);

            TextView tv_good_name = item_order_good.findViewById(R.id.tv_good_name);
            // Calling equals on the literal "0" tolerates null: only the exact string "0" hides
            // tv_shanchu, and any other value, null included, shows it. Both branches set
            // visibility, so recycled rows do not inherit the old state.
            if ("0".equals(applyRecord.is_revoke)) {
                mCartViewHolder.tv_shanchu.setVisibility(View.GONE);
            } else {
                mCartViewHolder.tv_shanchu.setVisibility(View.VISIBLE);
            }
            tv_good_name.setText(applyRecord.goods_name);

            mCartViewHolder.tv_store_name.setText(applyRecord.store_name);
            mCartViewHolder.tv_tip.setText(applyRecord.reason_info);
            // Reports only the refund_id, and leaves any further action to the listener. The click
            // handler is set on each bind, so it captures this row's record.
            mCartViewHolder.tv_shenqingshouhou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAfterSaleRecordListener != null) {
                        mAfterSaleRecordListener.onClik(applyRecord.refund_id);
                    }
                }
            });

        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            // Shown only when there are no records, so it serves as an empty-state prompt;
            // otherwise it collapses with GONE.
            if (data.size() == 0) {
                titleHolder.lin_root.setVisibility(View.VISIBLE);
                titleHolder.btn_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The static bottom bar is switched to SECOND only when it is present, and
                        // MainActivity is started either way.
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

            // Subtracts the records and the title row: with 3 records, position 4 reads
            // goods.get(0).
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
        private TextView tv_tip;
        private TextView tv_shanchu;
        private TextView tv_shenqingshouhou;
        public CartViewHolder(View view) {
            super(view);
            llt_content_good = view.findViewById(R.id.llt_content_good);
            iv_store_logo = view.findViewById(R.id.iv_store_logo);
            tv_store_name = view.findViewById(R.id.tv_store_name);
            tv_tip = view.findViewById(R.id.tv_tip);
            tv_shanchu = view.findViewById(R.id.tv_shanchun);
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

    /**
     * Can be called at any time. Taps read the field at the moment they happen, so rows that are
     * already bound pick up the new listener.
     */
    public void setAfterSaleRecordListener(AfterSaleRecordListener afterSaleRecordListener) {
        this.mAfterSaleRecordListener = afterSaleRecordListener;
    }

    /**
     * Callback for the record row's tv_shenqingshouhou tap, receiving that record's refund_id.
     */
    public interface AfterSaleRecordListener{
        void onClik(String refund_id);
    }
}
