/*
 * Builds one RecyclerView list from two sources: order item rows first, then exactly one title
 * row, then recommended goods rows. getItemViewType chooses the row kind by comparing the position
 * with data.size(), and onBindViewHolder turns a goods position into a goods index by subtracting
 * data.size() + 1. Neighbouring order rows are grouped by comparing order_sn and pay_sn, which
 * hides repeated shop headers and bottom bars inside a group. The bean's boolean flags decide
 * which action buttons appear. Their clicks go to the OrderListener set through setOrderListener,
 * and clicks are ignored while no listener is set.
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

import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.imageloader.ILFactory;
import com.norvavio.www.android.MainActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.app.StrConfig;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.base.MyOrderBean;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;

import java.util.ArrayList;
import java.util.List;

import www.thl.com.utils.ToastUtils;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder > {
    /**
     * Row kinds returned by getItemViewType. TYPE_CART marks an order item row.
     */
    public static final int TYPE_CART = 0;
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_GOODS = 2;

    private Context context;
    /**
     * One row per order item, and an order can have several items. Grouping only compares
     * neighbours, so items that share an order_sn or pay_sn must be adjacent to be drawn as one
     * group.
     */
    private List<MyOrderBean.GoodsListBean> data = new ArrayList<>();
    private List<GoodBean> goods = new ArrayList<>();

    /**
     * This constructor leaves both lists empty, so the adapter shows only the title row.
     */
    public OrderAdapter(Context context) {
        this.context = context;
    }

    public OrderAdapter(Context context, List<MyOrderBean.GoodsListBean> data, List<GoodBean> goods) {
        this.context = context;
        this.data = data;
        this.goods = goods;
    }

    @Override
    public int getItemCount() {
        // The + 1 is the title row, which is always present. Example: 3 order items and 4 goods
        // give 3 + 1 + 4 = 8 rows, with the title at position 3. A null list counts as zero here.
        return (data == null ? 0 : data.size()) + 1 + (goods == null ? 0 : goods.size());
    }

    @Override
    public int getItemViewType(int position) {
        // With data.size() = 3, positions 0 to 2 are order rows, position 3 is the title and
        // positions 4 and up are goods. Empty data makes position 0 the title.
        return position < data.size() ? TYPE_CART : position == data.size() ? TYPE_TITLE : TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_CART) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_order, parent, false);
            holder = new OrderViewHolder(view);
        } else if (viewType == TYPE_TITLE) {
            View view = View.inflate(parent.getContext(), R.layout.item_shopcart_title, null);
            holder = new TitleViewHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_goods2, null);
            holder = new GoodsViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OrderViewHolder) {
            final OrderViewHolder mOrderViewHolder = (OrderViewHolder) holder;
            final MyOrderBean.GoodsListBean goodsListBean = data.get(position);
            // The shop header appears only on the first row of an order. Position 0 always shows
            // it, and a later row shows it only when its order_sn differs from the row above.
            // Example: order_sn values A, A, B give visible, hidden, visible.
            if (position > 0) {
                if (goodsListBean.order_sn.equals(data.get(position - 1).order_sn)) {
                    mOrderViewHolder.llShopCartHeader.setVisibility(View.GONE);
                } else {
                    mOrderViewHolder.llShopCartHeader.setVisibility(View.VISIBLE);
                }
            } else {
                mOrderViewHolder.llShopCartHeader.setVisibility(View.VISIBLE);
            }

            // The bottom bar appears only on the last row of a group, and the last order row in
            // the list always shows it. Items with if_pay set are grouped by pay_sn against the
            // next row, and other items by order_sn. Example: pay_sn values P, P, Q hide the bar
            // on the first row and show it on the second and third.
            if (position < data.size() - 1) {
                if (goodsListBean.if_pay) {
                    if (goodsListBean.pay_sn.equals(data.get(position + 1).pay_sn)) {
                        mOrderViewHolder.rltBottom.setVisibility(View.GONE);
                    } else {
                        mOrderViewHolder.rltBottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (goodsListBean.order_sn.equals(data.get(position + 1).order_sn)) {
                        mOrderViewHolder.rltBottom.setVisibility(View.GONE);
                    } else {
                        mOrderViewHolder.rltBottom.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                mOrderViewHolder.rltBottom.setVisibility(View.VISIBLE);
            }
            // The product image and the store logo are loaded by URL through the shared loader,
            // with null passed as the third argument.
            ILFactory.getLoader().loadNet(mOrderViewHolder.iv_good,goodsListBean.goods_image,null);
            LogUtil.e("GoodsListBean","GoodsListBean====="+goodsListBean.store_avatar);
            ILFactory.getLoader().loadNet(mOrderViewHolder.iv_store_logo,goodsListBean.store_avatar,null);
            mOrderViewHolder.tv_store_name.setText(goodsListBean.store_name);
            mOrderViewHolder.tv_store_name.setText(goodsListBean.store_name);
            mOrderViewHolder.tv_order_tip.setText(goodsListBean.state_desc);
            mOrderViewHolder.tv_goog_name.setText(goodsListBean.goods_name);
            mOrderViewHolder.tv_price.setText("¥ " + goodsListBean.goods_price);
            mOrderViewHolder.tv_num.setText("x " +goodsListBean.goods_num);
            // isShow becomes true if any action flag is set. When no flag is set, the whole action
            // bar llt_bottom is hidden, which keeps an empty strip from showing.
            boolean isShow = false;
            if (goodsListBean.if_deliver) {
                mOrderViewHolder.tv_kuaididan.setVisibility(View.VISIBLE);
                isShow = true;
            } else {
                mOrderViewHolder.tv_kuaididan.setVisibility(View.GONE);
            }
            if (goodsListBean.if_receive) {
                mOrderViewHolder.tv_querenshouhuo.setVisibility(View.VISIBLE);
                isShow = true;
            } else {
                mOrderViewHolder.tv_querenshouhuo.setVisibility(View.GONE);
            }
            if (goodsListBean.if_cancel) {
                mOrderViewHolder.tv_quxiaodingdan.setVisibility(View.VISIBLE);
                isShow = true;
            } else {
                mOrderViewHolder.tv_quxiaodingdan.setVisibility(View.GONE);
            }
            if (goodsListBean.if_pay) {
                mOrderViewHolder.tv_fukuan.setVisibility(View.VISIBLE);
                isShow = true;
            } else {
                mOrderViewHolder.tv_fukuan.setVisibility(View.GONE);
            }
            if (goodsListBean.if_refund_cancel) {
                mOrderViewHolder.tv_shenqingtuikuan.setVisibility(View.VISIBLE);
                isShow = true;
            } else {
                mOrderViewHolder.tv_shenqingtuikuan.setVisibility(View.GONE);
            }
            if (goodsListBean.if_urge) {
                mOrderViewHolder.tv_cuifuhuo.setVisibility(View.VISIBLE);
                isShow = true;
            } else {
                mOrderViewHolder.tv_cuifuhuo.setVisibility(View.GONE);
            }
            if (goodsListBean.if_evaluation) {
                mOrderViewHolder.tv_pingjia.setVisibility(View.VISIBLE);
                isShow = true;
            } else {
                mOrderViewHolder.tv_pingjia.setVisibility(View.GONE);
            }
            if (goodsListBean.if_delete) {
                mOrderViewHolder.tv_chuanshudingdan.setVisibility(View.VISIBLE);
                isShow = true;
            } else {
                mOrderViewHolder.tv_chuanshudingdan.setVisibility(View.GONE);
            }
            if (isShow) {
                mOrderViewHolder.llt_bottom.setVisibility(View.VISIBLE);
            } else {
                mOrderViewHolder.llt_bottom.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind. This way a recycled holder's buttons act on
            // the item now bound, which is captured in the final goodsListBean.
            mOrderViewHolder.tv_kuaididan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderListener != null) {
                        mOrderListener.chakankuaidi(goodsListBean.shipping_code, goodsListBean.shipping_express_id);
                    }
                }
            });
            mOrderViewHolder.tv_querenshouhuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderListener != null) {
                        mOrderListener.querenshouhuo(goodsListBean.order_id);
                    }
                }
            });
            mOrderViewHolder.tv_quxiaodingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderListener != null) {
                        // This action hands the listener the item's pay_sn. The other order
                        // actions pass order_id or order_sn.
                        mOrderListener.quxiaodingdan(goodsListBean.pay_sn);
                    }
                }
            });
            mOrderViewHolder.tv_fukuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderListener != null) {
                        // The window is 20 * 60 * 1000 = 1,200,000 ms, measured from
                        // StrConfig.getPayTime(). That call takes no argument, so every row's pay
                        // button uses the same start time. Example: 1,199,999 ms elapsed lets the
                        // payment go ahead, while 1,200,000 ms shows the timeout toast instead.
                        long endtime = System.currentTimeMillis();
                        // payment is only allowed within 20 minutes of the stored pay time
                        if (endtime - StrConfig.getPayTime() < 20 * 60 * 1000) {
                            // pay_amount is passed as the first (order_amount) argument.
                            mOrderListener.fukuan(goodsListBean.pay_amount, goodsListBean.pay_sn);
                        } else {
                            ToastUtils.showShort("订单已超时");
                        }

                    }
                }
            });
            mOrderViewHolder.tv_shenqingtuikuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderListener != null) {
                        mOrderListener.shenqingtuikuan(goodsListBean.order_id);
                    }
                }
            });
            mOrderViewHolder.tv_cuifuhuo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderListener != null) {
                        mOrderListener.cuifahuo(goodsListBean.order_sn);
                    }
                }
            });
            mOrderViewHolder.tv_pingjia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderListener != null) {
                        mOrderListener.pingjia(goodsListBean.order_sn, goodsListBean.order_id);
                    }
                }
            });
            mOrderViewHolder.tv_chuanshudingdan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderListener != null) {
                        mOrderListener.shanchudingdan(goodsListBean.order_id);
                    }
                }
            });
            mOrderViewHolder.llt_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOrderListener != null) {
                        // The details screen is opened either by payment or by order. When if_pay
                        // is set it gets type "1" with pay_sn, otherwise type "0" with order_sn,
                        // together with the store avatar URL.
                        String type = "0";
                        String id = "";
                        if (goodsListBean.if_pay) {
                            type = "1";
                            id = goodsListBean.pay_sn;
                        } else {
                            type = "0";
                            id = goodsListBean.order_sn;
                        }
                        mOrderListener.toDetails(type, id,goodsListBean.store_avatar);
                    }
                }
            });
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            // The title row's content (lin_root) is visible only when there are no order items.
            // Its button switches the static bottom bar to the SECOND tab when that bar exists,
            // then starts MainActivity. When order items exist the content is hidden, and the
            // button's listener from an earlier bind is left as it was.
            if(data.size()==0){
                titleHolder.lin_root.setVisibility(View.VISIBLE);
                titleHolder.btn_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MainActivity.mBottomBar != null) {
                            MainActivity.mBottomBar.setCurrentItem(MainActivity.SECOND);
                        }
                        Intent intent = new Intent(context,MainActivity.class);
                        context.startActivity(intent);

                    }
                });
            }else{
                titleHolder.lin_root.setVisibility(View.GONE);
            }
        } else if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder mGoodsViewHolder = (GoodsViewHolder) holder;
            // Skips the order rows and the title row. Example: with data.size() = 3, position 5
            // maps to goods index 5 - 3 - 1 = 1.
            final GoodBean item = goods.get(position - data.size() - 1);
            mGoodsViewHolder.tvName.setText(item.goods_name);
            mGoodsViewHolder.tvPrice.setText(item.goods_price);
            mGoodsViewHolder.tvPeople.setText(item.store_name);
            ILFactory.getLoader().loadNet(mGoodsViewHolder.ivGood, item.goods_image, null);
            mGoodsViewHolder.llt_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goods clicks do not go through OrderListener. They open GoodsMsgActivity
                    // directly, with the goods id under the "id" extra.
                    Intent intent = new Intent(context, GoodsMsgActivity.class);
                    intent.putExtra("id", item.goods_id);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * The single receiver for every order action click. While it is null, the order buttons do
     * nothing.
     */
    private OrderListener mOrderListener;

    public void setOrderListener(OrderListener mOrderListener) {
        this.mOrderListener = mOrderListener;
    }

    /**
     * Callbacks for the order row buttons and the row body. Each one receives fields read from the
     * clicked row's bean when the click happens.
     */
    public interface OrderListener {
        void chakankuaidi(String express_code,String express_number);

        void querenshouhuo(String order_id);

        void quxiaodingdan(String order_id);

        void fukuan(String order_amount, String pay_sn);

        void shenqingtuikuan(String order_id);

        void cuifahuo(String order_sn);

        void pingjia(String order_sn, String order_id);

        void shanchudingdan(String order_id);

        void toDetails(String type, String id,String imgUrl);
    }


    /**
     * Views of a recommended goods row. llt_item is the area that takes the click.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvPeople;
        private ImageView ivGood;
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
     * Views of the title row. lin_root is shown or hidden as a whole, and btn_go is its only
     * action.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        private Button btn_go;
        private LinearLayout lin_root;
        public TitleViewHolder(View view) {
            super(view);
            btn_go = view.findViewById(R.id.btn_go);
            lin_root = view.findViewById(R.id.lin_root);
        }
    }

    /**
     * Views of one order row: the shop header, the product fields, eight action buttons, and two
     * bottom containers. onBindViewHolder sets the visibility of the containers, with rltBottom
     * following the grouping and llt_bottom following whether any action is shown.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llShopCartHeader;

        private ImageView iv_store_logo;
        private ImageView iv_good;
        private TextView tv_store_name;
        private TextView tv_order_tip;
        private TextView tv_goog_name;
        private TextView tv_price;
        private TextView tv_num;
        private TextView tv_chuanshudingdan;
        private TextView tv_kuaididan;
        private TextView tv_querenshouhuo;
        private TextView tv_quxiaodingdan;
        private TextView tv_fukuan;
        private TextView tv_shenqingtuikuan;
        private TextView tv_cuifuhuo;
        private TextView tv_pingjia;
        private LinearLayout rltBottom;
        private LinearLayout llt_order;
        private LinearLayout llt_bottom;

        public OrderViewHolder(View view) {
            super(view);
            llShopCartHeader = view.findViewById(R.id.ll_shopcart_header);
            llt_order = view.findViewById(R.id.llt_order);
            rltBottom = view.findViewById(R.id.rlt_bottom);
            llt_bottom = view.findViewById(R.id.llt_bottom);


            iv_store_logo = view.findViewById(R.id.iv_store_logo);
            iv_good = view.findViewById(R.id.iv_good);
            tv_store_name = view.findViewById(R.id.tv_store_name);
            tv_order_tip = view.findViewById(R.id.tv_order_tip);
            tv_goog_name = view.findViewById(R.id.tv_goog_name);
            tv_price = view.findViewById(R.id.tv_price);
            tv_num = view.findViewById(R.id.tv_num);
            tv_chuanshudingdan = view.findViewById(R.id.tv_chuanshudingdan);
            tv_kuaididan = view.findViewById(R.id.tv_kuaididan);
            tv_querenshouhuo = view.findViewById(R.id.tv_querenshouhuo);
            tv_quxiaodingdan = view.findViewById(R.id.tv_quxiaodingdan);
            tv_fukuan = view.findViewById(R.id.tv_fukuan);
            tv_shenqingtuikuan = view.findViewById(R.id.tv_shenqingtuikuan);
            tv_cuifuhuo = view.findViewById(R.id.tv_cuifuhuo);
            tv_pingjia = view.findViewById(R.id.tv_pingjia);
        }
    }
}
