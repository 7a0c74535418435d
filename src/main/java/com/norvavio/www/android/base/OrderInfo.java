/*
 * Holds one order's detail for display. Ids, state code, amounts and times all stay strings, so a
 * screen converts and formats them itself. The receiver's name is in extend_order_common, and the
 * phone and address are one level deeper, in reciver_info.
 */
package com.norvavio.www.android.base;

import java.util.List;

/**
 * ClassName: OrderInfo <br/>
 * Function: 订单详情 <br/>
 */
public class OrderInfo {
    public String order_id;
    public String order_sn;
    public String pay_sn;
    public String store_name;
    /**
     * 0 已取消, 10 待付款, 20 待发货, 30 已发货, 40 交易成功
     */
    public String order_state;
    public String order_amount;
    public String goods_amount;
    public String shipping_fee;
    /**
     * 下单、付款、完成时间(秒)
     */
    public String add_time;
    public String payment_time;
    public String finnshed_time;
    public ExtendOrderCommonBean extend_order_common;
    public List<GoodsListBean> goods_list;

    public static class ExtendOrderCommonBean {
        public String shipping_time;
        public String reciver_name;
        public ReciverInfoBean reciver_info;

        public static class ReciverInfoBean {
            public String mob_phone;
            public String area;
            public String street;
        }
    }

    public static class GoodsListBean {
        public String goods_name;
        public String goods_price;
        public String goods_num;
        public String image_60_url;
    }
}
