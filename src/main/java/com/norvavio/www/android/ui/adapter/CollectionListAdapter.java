/*
 * Shows a user's saved entries in one RecyclerView: collected goods or collected stores (picked by
 * the type string), then one title row that works as an empty-state panel, then a list of
 * recommended goods. getItemCount and getItemViewType both take the row boundaries from the size
 * of the active collection list. onBindViewHolder repeats that arithmetic to map a position back
 * into the right list. Tapping a row's follow label sends a collection request through
 * CommonRequest, and on success the presenter reloads the list of the same kind.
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

import com.lzy.okgo.model.Response;
import com.smarttop.library.utils.LogUtil;
import com.thl.mvp.imageloader.ILFactory;
import com.norvavio.www.android.MainActivity;
import com.norvavio.www.android.R;
import com.norvavio.www.android.base.CollectionGoodsBean;
import com.norvavio.www.android.base.CollectionStoreBean;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.presenter.CollectionListPresenter;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;
import com.norvavio.www.android.ui.activity.StoreActivity;
import com.norvavio.www.android.utils.CommonRequest;

import java.util.List;

public class CollectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CollectionGoodsBean.ResultBean> gooddata;
    private List<CollectionStoreBean.ResultBean> storedata;
    private List<GoodBean> goods;
    private Context context;
    private CollectionListPresenter presenter;
    /**
     * "goods" selects the goods list and layout, and any other value selects the store list. It
     * must not be null, because every branch calls equals on it.
     */
    private String type;
    /**
     * Row type for each collected goods or store entry; which list it reads from depends on type.
     */
    public static final int TYPE_CART = 0;
    public static final int TYPE_TITLE = 1;// 标题项
    public static final int TYPE_GOODS = 2;// 普通项


    /**
     * The lists are kept by reference, not copied. A null collection list counts as empty, and a
     * null goods list adds no rows.
     */
    public CollectionListAdapter(Context context, CollectionListPresenter presenter,String type,List<CollectionGoodsBean.ResultBean> gooddata, List<CollectionStoreBean.ResultBean> storedata, List<GoodBean> goods) {
        this.context = context;
        this.gooddata = gooddata;
        this.presenter = presenter;
        this.storedata = storedata;
        this.goods = goods;
        this.type=type;
    }

    @Override
    public int getItemCount() {

        // Collection rows plus the one title row, which is present even when nothing is collected.
        // Example: type "goods" with 3 collected goods and 4 recommended goods gives 3 + 1 + 4 = 8
        // rows.
        int count=0;
        if(type.equals("goods")){
            count= gooddata ==null?1: gooddata.size()+1;
        }else{
            count= storedata ==null?1: storedata.size()+1;
        }

        count += goods == null ? 0 : goods.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // count is the number of collection rows. With 3 of them, positions 0–2 are TYPE_CART,
        // position 3 is the title and positions 4 onward are recommended goods.
        int count=0;
        if(type.equals("goods")){
            count= gooddata ==null?0: gooddata.size();
        }else{
            count = storedata ==null?0: storedata.size();
        }
        if (position < count)
            return TYPE_CART;
        else if (position == count)
            return TYPE_TITLE;
        else
            return TYPE_GOODS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // TYPE_CART alone does not say goods or store, so type picks the layout and holder.
        // onBindViewHolder then branches on the holder class, not on the view type.
        if (viewType == TYPE_CART) {
            if (type.equals("goods")) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_collection_goods, parent, false);
                holder = new CollectionGoodsHolder(view);
            } else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_collection_store, parent, false);
                holder = new CollectionStoreHolder(view);
            }
        }  else if (viewType == TYPE_TITLE) {
            View view = View.inflate(parent.getContext(), R.layout.item_cartempty, null);
            holder = new TitleViewHolder(view);
        } else {
            View view = View.inflate(parent.getContext(), R.layout.item_goods2, null);
            holder = new GoodsViewHolder(view);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CollectionGoodsHolder) {
            CollectionGoodsHolder goodsHolder = (CollectionGoodsHolder) holder;
            // Collection rows come first, so the adapter position is used directly as the list
            // index.
            final CollectionGoodsBean.ResultBean bean = gooddata.get(position);
            goodsHolder.tv_item_shopcart_cloth_price.setText("¥" + bean.getGoods().getGoods_price());
            goodsHolder.tv_item_shopcart_clothname.setText(bean.getGoods().getGoods_name());
            ILFactory.getLoader().loadNet(goodsHolder.iv_item_shopcart_cloth_pic,bean.getGoods().getGoods_image(),null);
            // The follow label passes the goods id with kind "goods" to setCollection. This method
            // never edits gooddata itself; refreshing is left to the presenter.
            goodsHolder.tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCollection(bean.getGoods().getGoods_id(),"goods");
                }
            });

            goodsHolder.lin_good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(context, GoodsMsgActivity.class);
                    // The details screen receives the goods id under the extra key "id", the same
                    // key the recommended goods rows use.
                    mIntent.putExtra("id",bean.getGoods().getGoods_id());
                    context.startActivity(mIntent);
                }
            });

        } else if (holder instanceof CollectionStoreHolder) {
            CollectionStoreHolder storeHolder = (CollectionStoreHolder) holder;
            final CollectionStoreBean.ResultBean bean = storedata.get(position);
            final CollectionStoreBean.ResultBean.StoreBean storeBean = bean.getStore();
            // Logs each bound store name at error level under the tag "Collection".
            LogUtil.e("Collection","store_name00="+storeBean.getStore_name());
            storeHolder.tv_item_name.setText(storeBean.getStore_name());
            storeHolder.tv_item_profile.setText(storeBean.getStore_description());
            ILFactory.getLoader().loadNet(storeHolder.iv_item_store_logo,storeBean.getStore_avatar(),null);
            storeHolder.tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCollection(bean.getStore().getStore_id(),"store");
                }
            });
            storeHolder.lin_good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(context, StoreActivity.class);
                    // The store screen receives the id under the extra key "store_id".
                    mIntent.putExtra("store_id",bean.getStore().getStore_id());
                    context.startActivity(mIntent);
                }
            });
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            // Recomputes the collection size so the title row shows its panel only when nothing is
            // collected.
            int count = 0;
            if(type.equals("goods")){
                count=gooddata ==null?0: gooddata.size();
            }else{
                count=storedata ==null?0: storedata.size();
            }
            if (count == 0) {
                titleHolder.lin_root.setVisibility(View.VISIBLE);
                titleHolder.btn_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mBottomBar is a static field that may be null, so the tab is switched
                        // only when it exists. MainActivity is started in both cases.
                        if (MainActivity.mBottomBar != null) {
                            MainActivity.mBottomBar.setCurrentItem(MainActivity.SECOND);
                        }
                        Intent mIntent = new Intent(context, MainActivity.class);
                        context.startActivity(mIntent);
                    }
                });
            } else {
                // With at least one collected entry, the panel is collapsed; the title row itself
                // still occupies its position.
                titleHolder.lin_root.setVisibility(View.GONE);
            }
        } else if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder mGoodsViewHolder = (GoodsViewHolder) holder;
            GoodBean item;
            if(type.equals("goods")){
                // Subtract the collection rows and the title row. Example: with 3 collected goods,
                // position 5 maps to goods index 5 − 3 − 1 = 1.
                item = goods.get(position - (gooddata ==null?0: gooddata.size()) - 1);
            }else{
                item = goods.get(position - (storedata ==null?0: storedata.size()) - 1);
            }

            mGoodsViewHolder.tvName.setText(item.goods_name);
            mGoodsViewHolder.tvPrice.setText(item.goods_price);
            mGoodsViewHolder.tvPeople.setText(item.store_name);
            ILFactory.getLoader().loadNet( mGoodsViewHolder.ivGood, item.goods_image, null);
            // A final copy is needed so the anonymous click listener can capture the item.
            final GoodBean good=item;
            mGoodsViewHolder.llt_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(context, GoodsMsgActivity.class);
                    mIntent.putExtra("id",good.goods_id);
                    context.startActivity(mIntent);
                }
            });
        }
    }

    /**
     * The type parameter shadows the field, so the reload uses the kind passed by the click
     * listener ("goods" or "store"), not the adapter's own field.
     */
    private void setCollection(String id, final String type) {
        new CommonRequest().collection(context, true, id, type, new CommonRequest.RequestListener() {
            @Override
            public void success(Response<String> t) {
                if (presenter != null) {
                    // The list is reloaded only on success. A failed response is ignored and the
                    // rows stay as they were.
                    presenter.getCollectionList(false,type);
                }
            }

            @Override
            public void fail(Response<String> t) {

            }

        });
    }

    /**
     * Caches the views of a collected goods row; lin_good is the tap target that opens the details
     * screen.
     */
    class CollectionGoodsHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_shopcart_cloth_pic;
        private TextView tv_item_shopcart_clothname;
        private TextView tv_item_shopcart_cloth_price;
        private TextView tv_follow;
        private LinearLayout lin_good;

        public CollectionGoodsHolder(View view) {
            super(view);
            lin_good=view.findViewById(R.id.lin_good);
            iv_item_shopcart_cloth_pic = view.findViewById(R.id.iv_item_shopcart_cloth_pic);
            tv_item_shopcart_clothname = view.findViewById(R.id.tv_item_shopcart_clothname);
            tv_item_shopcart_cloth_price = view.findViewById(R.id.tv_item_shopcart_cloth_price);
            tv_follow = view.findViewById(R.id.tv_follow);
        }
    }

    class CollectionStoreHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_store_logo;
        private TextView tv_item_name;
        private TextView tv_item_profile;
        private TextView tv_follow;
        private LinearLayout lin_good;

        public CollectionStoreHolder(View view) {
            super(view);
            lin_good=view.findViewById(R.id.lin_good);
            iv_item_store_logo = view.findViewById(R.id.iv_item_store_logo);
            tv_item_name = view.findViewById(R.id.tv_item_name);
            tv_item_profile = view.findViewById(R.id.tv_item_profile);
            tv_follow = view.findViewById(R.id.tv_follow);
        }
    }

    /**
     * lin_root is the empty-state panel that onBindViewHolder shows or hides, and btn_go is its
     * button.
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
     * Holder for a recommended goods row; tvPeople shows the store name.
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
            llt_item=view.findViewById(R.id.llt_item);
        }
    }

}
