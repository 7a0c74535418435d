/*
 * Holds checkout data grouped by store. Each GoodsListBeanX has the store's logo, freight total
 * and goods total, plus its goods. Each GoodsListBean repeats those store fields and adds the
 * store's total item count in all_num, so a list with one row per goods item can draw the store
 * details from any row.
 */
package com.norvavio.www.android.base;

import java.util.List;

/**
 * ClassName: OrderMsgBean <br/>
 * Function: 确认订单(结算)的数据 <br/>
 */
public class OrderMsgBean {

    /**
     * 一个店铺的商品
     */
    public static class GoodsListBeanX {
        public String member_id;
        public String store_logo;
        public String goods_freight_total;
        public String goodsTotal;
        public List<GoodsListBean> goodsList;

        public static class GoodsListBean {
            public String goods_id;
            public String goods_name;
            public String goods_price;
            public String goods_image;
            public int goods_num;
            public String store_id;
            public String store_name;
            /**
             * 以下从店铺复制过来
             */
            public String member_id;
            public String store_logo;
            public String goods_freight_total;
            public String goodsTotal;
            /**
             * 店铺商品的总件数
             */
            public int all_num;
        }
    }
}
