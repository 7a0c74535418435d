/*
 * Carries the data for the after-sale application screen: one order's summary with its single
 * goods line, plus the refund types and reasons the user picks from. The nested types are static,
 * so each can be created on its own without an outer instance. All leaf values are public Strings.
 */
package com.norvavio.www.android.base;

import java.util.List;

/**
 * @描述 申请售后服务界面的数据封装bean
 */

public class ApplyServiceBean {

    /**
     * refund_type : [{"refund_type":"1","refund_text":"退款退货"},{"refund_type":"2","refund_text":"退款"}]
     * reason_list : [{"reason_id":"1","reason_info":"无理由退货"},{"reason_id":"2","reason_info":"不喜欢/不想要"},{"reason_id":"3","reason_info":"空包裹"},{"reason_id":"4","reason_info":"未按约定时间发货"},{"reason_id":"5","reason_info":"快递/物流一直未送到"},{"reason_id":"6","reason_info":"货物破损已拒签"},{"reason_id":"7","reason_info":"快递/物流无跟踪记录"},{"reason_id":"8","reason_info":"货物破损无法处理"},{"reason_id":"9","reason_info":"与描述不符"},{"reason_id":"10","reason_info":"质量问题"},{"reason_id":"11","reason_info":"未收到货(含空包裹)"},{"reason_id":"12","reason_info":"退运费"},{"reason_id":"13","reason_info":"发票问题"},{"reason_id":"14","reason_info":"收到商品少件(少配件) "},{"reason_id":"15","reason_info":"商品需要维修"},{"reason_id":"16","reason_info":"发错货"},{"reason_id":"17","reason_info":"其它"}]
     */

    public OrderInfoBean order_info;
    /**
     * The list field and its elements' code field are both named refund_type. Here it is the list;
     * inside RefundTypeBean it is the code, such as 1 or 2.
     */
    public List<RefundTypeBean> refund_type;
    /**
     * Each entry pairs a text reason_id with the reason_info shown for it.
     */
    public List<ReasonListBean> reason_list;

    /**
     * goods is one object, not a list, so this shape carries a single goods line per order.
     */
    public static class OrderInfoBean {
        /**
         * order_id : 582
         * order_sn : 5310459
         * pay_sn : 3361059
         * store_id : 5
         * store_name :
         * refund_amount : 0.04
         * payment_name : 微信
         * order_amount : 0.04
         * state_desc : 已收货
         */

        public String order_id;
        public String order_sn;
        public String pay_sn;
        public String store_id;
        public String store_name;
        /**
         * Amounts are text, and the samples show the formatting differs by level: refund_amount
         * 0.04 here versus goods_pay_price 0.0400 in GoodsBean. The same sum therefore does not
         * compare equal as strings.
         */
        public String refund_amount;
        public String payment_name;
        public String order_amount;
        public String state_desc;
        public GoodsBean goods;

        public static class GoodsBean {
            /**
             * rec_id : 639
             * order_id : 582
             * goods_id : 2
             * goods_type : 1
             * promotions_id : 0
             * commis_rate : 200
             * gc_id : 116
             * store_id : 5
             * buyer_id : 1
             * goods_name : 手机维修
             * goods_price : 0.0000
             * goods_num : 1
             * goods_pay_price : 0.0400
             * goods_image :
             */

            public String rec_id;
            public String order_id;
            public String goods_id;
            public String goods_type;
            public String promotions_id;
            public String commis_rate;
            public String gc_id;
            public String store_id;
            public String buyer_id;
            public String goods_name;
            public String goods_price;
            public String goods_num;
            public String goods_pay_price;
            public String goods_image;
        }
    }

    public static class RefundTypeBean {
        /**
         * refund_type : 1
         * refund_text : 退款退货
         */

        public String refund_type;
        /**
         * Display text for the refund_type code beside it.
         */
        public String refund_text;
    }

    public static class ReasonListBean {
        /**
         * reason_id : 1
         * reason_info : 无理由退货
         */

        public String reason_id;
        public String reason_info;
    }
}
