/*
 * RecyclerView adapter in which position 0 is the address row and position p > 0 shows goods index
 * p - 1. Store header and footer visibility comes from comparing store_id with the neighbouring
 * goods, so each store's goods must be contiguous in the list. Example: with A1, A2, B1, A1 shows
 * only the header, A2 only the footer and B1 both. A non-empty header string replaces every
 * store's logo.
 */
package com.norvavio.www.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.thl.mvp.imageloader.ILFactory;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.Address;
import com.norvavio.www.android.base.OrderMsgBean;

import java.util.List;

/**
 * Confirm-order list: an address row (a tap asks for an address through addAddr), then one row per
 * goods, with its store's header above the store's first goods and freight/subtotal below its last.
 * The goods list is the caller's own (refilled in place). A quantity change updates goods_num, tells
 * the context if it is an OnEditClickListener and asks for a new settlement (changeData). Positions
 * given to the listeners are indexes into the goods list.
 */
public class PlaceOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ADDRESS = 0;
    private static final int TYPE_GOODS = 1;

    private final Context mContext;
    /**
     * The caller's list, held by reference. It must not be null, because getItemCount reads its
     * size.
     */
    private final List<OrderMsgBean.GoodsListBeanX.GoodsListBean> mData;
    private final String header;
    /**
     * Null, or an address without address_id, shows the empty-address prompt.
     */
    private Address address;
    private PlaceOrderListener placeOrderListener;

    public PlaceOrderAdapter(Context context, List<OrderMsgBean.GoodsListBeanX.GoodsListBean> data, String header) {
        this.mContext = context;
        this.mData = data;
        this.header = header;
    }

    public void setPlaceOrderListener(PlaceOrderListener placeOrderListener) {
        this.placeOrderListener = placeOrderListener;
    }

    /**
     * Redraws only position 0, the address row.
     */
    public void setAddressInfoBean(Address address) {
        this.address = address;
        notifyItemChanged(0);
    }

    /**
     * Behaves the same as setAddressInfoBean.
     */
    public void setNewAddressInfoBean(Address address) {
        setAddressInfoBean(address);
    }

    @Override
    public int getItemCount() {
        // The extra row is the address row, so an empty goods list still shows the address.
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ADDRESS : TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ADDRESS ? R.layout.item_place_order_address : R.layout.item_place_order_goods;
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. Views are
        // looked up with findViewById on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        if (position == 0) {
            bindAddress(v);
            return;
        }
        // Converts the adapter position to an index in the goods list, skipping the address row.
        final int index = position - 1;
        final OrderMsgBean.GoodsListBeanX.GoodsListBean item = mData.get(index);
        // TextUtils.equals treats two null store_ids as equal, so such goods are grouped under one
        // store.
        boolean first = index == 0 || !TextUtils.equals(mData.get(index - 1).store_id, item.store_id);
        boolean last = index == mData.size() - 1 || !TextUtils.equals(mData.get(index + 1).store_id, item.store_id);

        // The store name and logo are bound even when the header is hidden, so a recycled row
        // never keeps stale text.
        v.findViewById(R.id.ll_order_store).setVisibility(first ? View.VISIBLE : View.GONE);
        ILFactory.getLoader().loadNet((ImageView) v.findViewById(R.id.iv_order_store_logo),
                TextUtils.isEmpty(header) ? item.store_logo : header, null);
        ((TextView) v.findViewById(R.id.tv_order_store_name)).setText(item.store_name == null ? "" : item.store_name);

        ILFactory.getLoader().loadNet((ImageView) v.findViewById(R.id.iv_order_goods), item.goods_image, null);
        ((TextView) v.findViewById(R.id.tv_order_goods_name)).setText(item.goods_name == null ? "" : item.goods_name);
        ((TextView) v.findViewById(R.id.tv_order_goods_price)).setText("￥" + (item.goods_price == null ? "" : item.goods_price));
        ((TextView) v.findViewById(R.id.tv_order_num)).setText(String.valueOf(item.goods_num));

        // The footer shows the freight, item count and subtotal carried by this last goods of the
        // store; nothing is summed here. A null freight shows as 0.
        v.findViewById(R.id.ll_order_store_footer).setVisibility(last ? View.VISIBLE : View.GONE);
        ((TextView) v.findViewById(R.id.tv_order_freight)).setText("运费：￥" + (item.goods_freight_total == null ? "0" : item.goods_freight_total));
        ((TextView) v.findViewById(R.id.tv_order_total)).setText("共" + item.all_num + "件商品  小计：￥" + (item.goodsTotal == null ? "" : item.goodsTotal));

        // The index is worked out at tap time from the holder's current position, minus one for
        // the address row.
        View.OnClickListener goGood = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (placeOrderListener != null) {
                    placeOrderListener.goGood(holder.getAdapterPosition() - 1);
                }
            }
        };
        // The image and the name lead to the same goods callback.
        v.findViewById(R.id.iv_order_goods).setOnClickListener(goGood);
        v.findViewById(R.id.tv_order_goods_name).setOnClickListener(goGood);
        v.findViewById(R.id.tv_order_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Minus does nothing at 1, so this button never takes goods_num below 1.
                if (item.goods_num > 1) {
                    changeNum(holder.getAdapterPosition() - 1, item, item.goods_num - 1);
                }
            }
        });
        v.findViewById(R.id.tv_order_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus has no upper bound here; any limit must come from the listeners.
                changeNum(holder.getAdapterPosition() - 1, item, item.goods_num + 1);
            }
        });
    }

    /**
     * The row counts as having an address only when address_id is set, and the name and detail
     * lines show only in that case.
     */
    private void bindAddress(View v) {
        boolean has = address != null && address.address_id != null;
        v.findViewById(R.id.tv_order_addr_empty).setVisibility(has ? View.GONE : View.VISIBLE);
        v.findViewById(R.id.tv_order_addr_name).setVisibility(has ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.tv_order_addr_detail).setVisibility(has ? View.VISIBLE : View.GONE);
        if (has) {
            ((TextView) v.findViewById(R.id.tv_order_addr_name)).setText("收货人：" + address.address_realname + "    " + address.address_mob_phone);
            ((TextView) v.findViewById(R.id.tv_order_addr_detail)).setText("收货地址：" + address.area_info + " " + address.address_detail);
        }
        // The whole row asks for an address, whether or not one is already shown.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (placeOrderListener != null) {
                    placeOrderListener.addAddr();
                }
            }
        });
    }

    /**
     * The bean in the shared list is updated before any listener runs, so every listener reads the
     * new count. Example: goods index 2 with 3 pieces, tapping plus sets 4, redraws position 3,
     * calls onEditClick(2, 4), then changeData.
     */
    private void changeNum(int index, OrderMsgBean.GoodsListBeanX.GoodsListBean item, int count) {
        item.goods_num = count;
        notifyItemChanged(index + 1);
        // The context receives onEditClick only when it implements OnEditClickListener; the
        // adapter needs no separate registration for this.
        if (mContext instanceof OnEditClickListener) {
            ((OnEditClickListener) mContext).onEditClick(index, count);
        }
        if (placeOrderListener != null) {
            placeOrderListener.changeData();
        }
    }

    /**
     * Receives the goods-list index and the new count.
     */
    public interface OnEditClickListener {
        void onEditClick(int position, int count);
    }

    /**
     * addAddr comes from the address row, changeData after every quantity change, and goGood with
     * a goods-list index.
     */
    public interface PlaceOrderListener {
        void addAddr();

        void changeData();

        void goGood(int position);
    }
}
