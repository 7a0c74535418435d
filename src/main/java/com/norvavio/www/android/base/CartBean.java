/*
 * Holds one store's group in the shopping cart: the store's identity and its goods. Server fields
 * have getters only. Each GoodsListBean also carries client-side flags that the cart screen sets
 * and reads back, and store name, logo and member id can be written onto each item so it carries
 * its store's details.
 */
package com.norvavio.www.android.base;

import java.util.List;

/**
 * ClassName: CartBean <br/>
 * Function: 购物车里的一个店铺 <br/>
 */
public class CartBean {

    private String member_id;
    private String store_logo;
    private String store_name;
    private List<GoodsListBean> goodsList;

    public String getMember_id() {
        return member_id;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public String getStore_name() {
        return store_name;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public static class GoodsListBean {
        private String cart_id;
        private String goods_id;
        private String goods_name;
        private String goods_image;
        private String goods_price;
        /**
         * The one numeric server field in an item; the price stays a string.
         */
        private int goods_num;
        private String store_id;
        private String store_name;
        private String store_logo;
        private String member_id;
        /**
         * 以下不是服务器数据: 选中状态、店铺选中状态、在店铺里的位置
         */
        private boolean select;
        /**
         * Each item holds its own copy of the store-level selection flag; nothing in this class
         * keeps the copies for one store in step.
         */
        private boolean shopSelect;
        /**
         * An int rather than a boolean, 0 until set.
         */
        private int isFirst;

        public String getCart_id() {
            return cart_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public int getGoods_num() {
            return goods_num;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getStore_logo() {
            return store_logo;
        }

        public void setStore_logo(String store_logo) {
            this.store_logo = store_logo;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isShopSelect() {
            return shopSelect;
        }

        public void setShopSelect(boolean shopSelect) {
            this.shopSelect = shopSelect;
        }

        public int getIsFirst() {
            return isFirst;
        }

        public void setIsFirst(int isFirst) {
            this.isFirst = isFirst;
        }
    }
}
