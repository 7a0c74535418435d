/*
 * Wraps one goods record whose fields match GoodMsgBean.GoodsInfoBean, plus a list of the goods'
 * images. The two GoodsInfoBean classes are distinct nested types, so a value of one cannot be
 * assigned to the other.
 */
package com.norvavio.www.android.base;

import java.util.List;

public class GoodsBaseMsgBean {
    /**
     * The single goods record; it stays null until something fills it.
     */
    public GoodsInfoBean goodsInfo;

    public static class GoodsInfoBean {
        public String goods_id;
        public String goods_commonid;
        public String goods_name;
        public String gc_id;
        public String gc_name;
        public String store_id;
        public String store_name;
        public String brand_id;
        public String brand_name;
        public String type_id;
        public String goods_serial;
        public String color_id;
        public String goods_storage;
        public String transport_id;
        public String goods_freight;
        public String goods_vat;
        public String goods_shelftime;
        public String goods_click;
        public String goods_salenum;
        public String goods_collect;
        public String goods_body;
        public String goods_price;
        public String goods_promotion_price;
        public String goods_promotion_type;
        public String goods_marketprice;
        public String goods_image;
        public String goods_discount;
        public String is_appoint;
        public String is_presell;
        public String evaluation_good_star;
        public String evaluation_count;
        public String shareUrl;
        public String is_goodsfcode;
        public String is_have_gift;
        public String transport_title;
        public boolean cart;
        public String is_platform_store;
        public String presell_deliverdate;
        public String collect_goods;
        public String buynow_text;
        public String appoint_satedate;
        public String goods_advword;
        public List<String> goods_body_arr;
        public List<SpecListBean> spec_list;
        public List<List<String>> goods_attr;
        /**
         * The only camelCase field in this nested class; its elements are GoodsImageBean entries.
         */
        public List<GoodsImageBean> goodsImages;

    }

    /**
     * One stored image, all as text: its id, the goods_commonid it shares with GoodsInfoBean, its
     * url, a sort key, a default flag and the store id.
     */
    public static class GoodsImageBean {

        public String goodsimage_id;
        public String goods_commonid;
        public String goodsimage_url;
        public String goodsimage_sort;
        public String goodsimage_isdefault;
        public String store_id;
    }
}
