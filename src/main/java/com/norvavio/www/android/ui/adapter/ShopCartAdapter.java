/*
 * Shows a shopping cart as one RecyclerView list in three bands: the cart items, one empty-cart
 * row, and then a list of suggested goods. getItemViewType picks the band by comparing the
 * position with the cart list's size, and onBindViewHolder uses the same offsets to index into the
 * two backing lists. Cart rows keep item and store selection flags on the beans themselves and
 * redraw everything with notifyDataSetChanged. Quantity changes go through OnEditClickListener.
 * The "all selected" state goes out through OnResfreshListener each time a cart row is bound.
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
import com.norvavio.www.android.base.CartBean;
import com.norvavio.www.android.base.GoodBean;
import com.norvavio.www.android.ui.activity.GoodsMsgActivity;
import com.norvavio.www.android.ui.activity.StoreActivity;

import java.util.List;

import www.thl.com.utils.ToastUtils;

/**
 * 购物车的adapter
 */
public class ShopCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CART = 0;
    private static final int TYPE_TITLE = 1;//空数据
    private static final int TYPE_GOODS = 2;//您可能会喜欢的

    private Context context;
    /**
     * Cart rows, assumed to be grouped by store. The header logic compares each row only with the
     * row before it.
     */
    private List<CartBean.GoodsListBean> data;
    /**
     * Suggested goods, shown after the cart rows and the single title row.
     */
    private List<GoodBean> goods;

    public ShopCartAdapter(Context context, List<CartBean.GoodsListBean> data, List<GoodBean> goods) {
        this.context = context;
        this.data = data;
        this.goods = goods;
    }

    /**
     * 得到子项的数目
     */
    @Override
    public int getItemCount() {
        // Cart size plus one fixed title row plus the suggestions. For example, 3 cart items and 4
        // goods give 8 rows. The title row is counted even when both lists are empty.
        return (data == null ? 0 : data.size()) +1 + (goods == null ? 0 : goods.size());
    }

    /**
     * 决定元素的布局使用哪种类型
     *
     * @param position 数据源的下标
     * @return 一个int型标志，传递给onCreateViewHolder的第二个参数
     */
    @Override
    public int getItemViewType(int position) {
        // With 3 cart items, positions 0–2 are cart rows, position 3 is the title row, and 4
        // onward are suggested goods.
        if (position < data.size()) {
            return TYPE_CART;
        } else if (position == data.size()) {
            return TYPE_TITLE;
        } else {
            return TYPE_GOODS;
        }
    }

    /**
     * 创建ViewHolder
     *
     * @return 子项View的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CART) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_shopcart, parent, false);
            return new CartViewHolder(view);
        } else if (viewType == TYPE_TITLE) {//空
            // Unlike the cart layout, these rows are inflated without a parent, so the root layout
            // params in their XML are not applied.
            View view = View.inflate(parent.getContext(), R.layout.item_cartempty, null);
            return new TitleViewHolder(view);
        } else {//您可能会喜欢的
            View view = View.inflate(parent.getContext(), R.layout.item_goods2, null);
            return new GoodsViewHolder(view);
        }
    }

    /**
     * 对RecyclerView子项数据进行赋值，会在每个子项被显示时调用
     *
     * @param holder   ViewHolder
     * @param position 第几个数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CartViewHolder) {
            CartViewHolder mCartViewHolder = (CartViewHolder) holder;
            final CartBean.GoodsListBean goodsListBean = data.get(position);
            ILFactory.getLoader().loadNet(mCartViewHolder.iv_item_shopcart_cloth_pic, goodsListBean.getGoods_image(), null);
            ILFactory.getLoader().loadNet(mCartViewHolder.iv_store_logo, goodsListBean.getStore_logo(), null);            //如果是第一个子项或者与前面的子项的店铺不一致，显示店铺头部
            // A store header appears on the first row and wherever the store id changes from the
            // previous row. So items from the same store show one shared header only if they are
            // adjacent.
            if (position > 0) {
                if (goodsListBean.getStore_id().equals(data.get(position - 1).getStore_id())) {
                    mCartViewHolder.llShopCartHeader.setVisibility(View.GONE);
                } else {
                    mCartViewHolder.llShopCartHeader.setVisibility(View.VISIBLE);
                }
            } else {
                mCartViewHolder.llShopCartHeader.setVisibility(View.VISIBLE);
            }
            mCartViewHolder.tvShopCartClothName.setText(goodsListBean.getGoods_name());
            mCartViewHolder.tvShopCartShopName.setText(goodsListBean.getStore_name());
            mCartViewHolder.tvShopCartClothPrice.setText("¥" + goodsListBean.getGoods_price());
            mCartViewHolder.etShopCartClothNum.setText("" + goodsListBean.getGoods_num());

            // Reports true only when every cart item is selected. It stops at the first unselected
            // one. An empty cart reports false. This runs on every cart-row bind, so the listener
            // is called repeatedly during one scroll or refresh.
            if (mOnResfreshListener!=null){
                boolean isSelect=false;
                for(int i=0;i<data.size();i++){
                    if(!data.get(i).isSelect()){
                        isSelect=false;
                        break;
                    }else {
                        isSelect=true;
                    }
                }
                mOnResfreshListener.onResfresh(isSelect);
            }

            //跳转到店铺
            mCartViewHolder.llShopCartHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, StoreActivity.class);
                    intent.putExtra("store_id", goodsListBean.getStore_id());
                    context.startActivity(intent);
                }
            });

            //跳转到商品
            mCartViewHolder.lin_good.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, GoodsMsgActivity.class);
                    intent.putExtra("id", goodsListBean.getGoods_id());
                    context.startActivity(intent);
                }
            });
            //减商品数量。
            mCartViewHolder.ivShopCartClothMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter never changes goods_num itself. It only passes the proposed
                    // count to the listener, so the shown number stays the same until the caller
                    // updates the bean. A count of 1 ignores the tap. Going from 2 to 1 still
                    // sends 1 but also shows the "can't reduce further" toast.
                    if (goodsListBean.getGoods_num() > 1) {
                        int goods_num = goodsListBean.getGoods_num() - 1;
                        if (goods_num == 1) {
                            ToastUtils.showShort("不能再减了~");
                        }
                        if (mOnEditClickListener!=null){
                            mOnEditClickListener.onEditClick(position,goodsListBean.getCart_id(),goods_num);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
            //增加商品数量。
            mCartViewHolder.ivShopCartClothAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No upper bound: the count plus one is always sent to the edit listener.
                    int goods_num = goodsListBean.getGoods_num() + 1;
                    if (mOnEditClickListener!=null){
                        mOnEditClickListener.onEditClick(position,goodsListBean.getCart_id(),goods_num);
                    }
                    notifyDataSetChanged();
                }
            });
            if (goodsListBean.isSelect()) {
                mCartViewHolder.ivShopCartClothSel.setImageDrawable(context.getResources().getDrawable(R.drawable.shopcart_selected));
            } else {
                mCartViewHolder.ivShopCartClothSel.setImageDrawable(context.getResources().getDrawable(R.drawable.shopcart_unselected));
            }
            if (goodsListBean.isShopSelect()) {
                mCartViewHolder.ivShopCartShopSel.setImageDrawable(context.getResources().getDrawable(R.drawable.shopcart_selected));
            } else {
                mCartViewHolder.ivShopCartShopSel.setImageDrawable(context.getResources().getDrawable(R.drawable.shopcart_unselected));
            }
            //点击选择之后改变商品的图片然后刷新adapter。
            mCartViewHolder.ivShopCartClothSel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After toggling this item, each store's first row (isFirst == 1) rechecks its
                    // store. shopSelect ends false if any item with that store id is unselected,
                    // otherwise true. Example: store A has a1 (first) and a2 both selected;
                    // unselecting a2 sets a1's shopSelect to false.
                    goodsListBean.setSelect(goodsListBean.isSelect()?false:true);
                    for (int i=0;i<data.size();i++){
                        if (data.get(i).getIsFirst()==1){
                            for (int j=0;j<data.size();j++){
                                if (data.get(j).getStore_id().equals(data.get(i).getStore_id())){
                                    if (!data.get(j).isSelect()){
                                        data.get(i).setShopSelect(false);
                                        break;
                                    }else {
                                        data.get(i).setShopSelect(true);
                                    }
                                }
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            //点击店铺选中之后本身图片改变，商品选中时同样的店id全部选中。
            mCartViewHolder.ivShopCartShopSel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the row marked isFirst carries the store checkbox state. Taps on other
                    // rows of the same store do nothing. The new store state is copied into the
                    // select flag of every item with that store id.
                    if (goodsListBean.getIsFirst()==1){
                        goodsListBean.setShopSelect(goodsListBean.isShopSelect()?false:true);
                        for (int i=0;i<data.size();i++){
                            if (data.get(i).getStore_id().equals(goodsListBean.getStore_id())){
                                data.get(i).setSelect(goodsListBean.isShopSelect());
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder= (TitleViewHolder) holder;
            // The title row is always present but only shows content when the cart is empty.
            // Otherwise its root is hidden so it takes no space.
            if (data.size()!=0){
                titleHolder.lin_root.setVisibility(View.GONE);
            }else {
                titleHolder.lin_root.setVisibility(View.VISIBLE);
                titleHolder.text_empty.setText("购物车还是空的噢~");
                titleHolder.img_icon.setBackgroundResource(R.drawable.img_cart_empty);
                titleHolder.btn_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches the static bottom bar to the SECOND tab when it exists, then
                        // brings MainActivity forward.
                        if (MainActivity.mBottomBar!=null){
                            MainActivity.mBottomBar.setCurrentItem(MainActivity.SECOND);
                        }
                        Intent intent =new Intent(context, MainActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
        } else if(holder instanceof GoodsViewHolder){//您可能会喜欢
            GoodsViewHolder mGoodsViewHolder= (GoodsViewHolder) holder;
            // Subtracts the cart rows and the one title row. With 3 cart items, position 4 maps to
            // goods index 0.
            final GoodBean item = goods.get(position-data.size()-1);
            mGoodsViewHolder.tvName.setText(item.goods_name);
            mGoodsViewHolder.tvPrice.setText(item.goods_price);
            mGoodsViewHolder.tvPeople.setText(item.store_name);
            ILFactory.getLoader().loadNet(mGoodsViewHolder.ivGood,item.goods_image,null);
            mGoodsViewHolder.llt_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, GoodsMsgActivity.class);
                    intent.putExtra("id", item.goods_id);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Clears and refills the same list object passed to the constructor, so the caller's list
     * changes too.
     */
    public void setGoodsListBean(List<CartBean.GoodsListBean> newList) {
        data.clear();
        data.addAll(newList);
        notifyDataSetChanged();
    }

    /**
     * Appends to the suggestions, for example when another page is loaded; clearGoods empties them
     * before a reload.
     */
    public void addGoodData(List<GoodBean> newList){
        goods.addAll(newList);
        notifyDataSetChanged();
    }

    public void clearGoods(){
        goods.clear();
        notifyDataSetChanged();
    }

    class CartViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_item_shopcart_cloth_pic;
        private ImageView iv_store_logo;
        private TextView tvShopCartClothName;
        private TextView tvShopCartShopName;
        private TextView tvShopCartClothPrice;
        private TextView etShopCartClothNum;
        private ImageView ivShopCartClothSel;//商品的选择
        private ImageView ivShopCartShopSel;//店铺的选择
        private View ivShopCartClothMinus;
        private View ivShopCartClothAdd;
        private LinearLayout llShopCartHeader;
        private LinearLayout lin_good;
        public CartViewHolder(View view) {
            super(view);
            llShopCartHeader = view.findViewById(R.id.ll_shopcart_header);
            iv_store_logo= view.findViewById(R.id.iv_store_logo);
            iv_item_shopcart_cloth_pic = view.findViewById(R.id.iv_item_shopcart_cloth_pic);
            ivShopCartShopSel= view.findViewById(R.id.iv_item_shopcart_shopselect);
            tvShopCartShopName = view.findViewById(R.id.tv_item_shopcart_shopname);
            tvShopCartClothName = view.findViewById(R.id.tv_item_shopcart_clothname);
            tvShopCartClothPrice = view.findViewById(R.id.tv_item_shopcart_cloth_price);
            etShopCartClothNum = view.findViewById(R.id.et_item_shopcart_cloth_num);
            ivShopCartClothSel = view.findViewById(R.id.tv_item_shopcart_clothselect);
            ivShopCartClothMinus = view.findViewById(R.id.iv_item_shopcart_cloth_minus);
            ivShopCartClothAdd= view.findViewById(R.id.iv_item_shopcart_cloth_add);
            lin_good = view.findViewById(R.id.lin_good);
        }
    }
    private class TitleViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout lin_root;
        private TextView text_empty;
        private ImageView img_icon;
        private Button btn_go;
        private TitleViewHolder(View view) {
            super(view);
            btn_go = view.findViewById(R.id.btn_go);
            lin_root = view.findViewById(R.id.lin_root);
            text_empty = view.findViewById(R.id.text_empty);
            img_icon = view.findViewById(R.id.img_icon);
        }
    }
    class GoodsViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivGood;//商品
        private TextView tvName;//名字
        private TextView tvPrice;//价格
        private TextView tvPeople;//店铺名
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

    public void setOnEditClickListener(OnEditClickListener mOnEditClickListener) {
        this.mOnEditClickListener = mOnEditClickListener;
    }

    public void setResfreshListener(OnResfreshListener mOnResfreshListener) {
        this.mOnResfreshListener = mOnResfreshListener;
    }
    private OnResfreshListener mOnResfreshListener;
    /**
     * Receives true when all cart items are selected, so the host can sync a "select all" control.
     */
    public interface OnResfreshListener{
        void onResfresh(boolean isAll);
    }
    private OnEditClickListener mOnEditClickListener;
    /**
     * Receives the row position, the cart id and the requested new quantity, for example to update
     * the server and then the bean.
     */
    public interface OnEditClickListener{
        void onEditClick(int position,String id,int num);
    }
}
