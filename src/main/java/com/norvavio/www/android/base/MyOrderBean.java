/*
 * Holds one order of a payment: its store, status text, action flags and goods. Lists show one row
 * per goods item. setOrderMsgToGood copies the order's ids, store, shipping fields and all seven
 * if_ flags onto a GoodsListBean. setOrder adds the payment amount and pay flag, which the order
 * itself lacks. Until both calls are made, those item fields keep their defaults of null and
 * false.
 */
package com.norvavio.www.android.base;

import java.util.List;

/**
 * ClassName: MyOrderBean <br/>
 * Function: 支付单里的一个订单 <br/>
 */
public class MyOrderBean {
    public String order_id;
    public String order_sn;
    public String pay_sn;
    public String store_name;
    public String store_avatar;
    public String state_desc;
    public String shipping_code;
    public String shipping_express_id;
    public boolean if_cancel;
    public boolean if_receive;
    public boolean if_deliver;
    public boolean if_evaluation;
    public boolean if_refund_cancel;
    public boolean if_delete;
    public boolean if_urge;
    public List<GoodsListBean> goods_list;

    /**
     * 订单里的一个商品, 列表按商品展示, 所以带上订单和支付单的信息
     */
    public static class GoodsListBean {
        public String goods_name;
        public String goods_price;
        public String goods_num;
        public String goods_image;
        public String order_id;
        public String order_sn;
        public String pay_sn;
        public String store_name;
        public String store_avatar;
        public String state_desc;
        public String shipping_code;
        public String shipping_express_id;
        public boolean if_cancel;
        public boolean if_receive;
        public boolean if_deliver;
        public boolean if_evaluation;
        public boolean if_refund_cancel;
        public boolean if_delete;
        public boolean if_urge;
        public boolean if_pay;
        public String pay_amount;

        public void setOrder(String pay_amount, boolean if_pay, String if_pay_button) {
            this.pay_amount = pay_amount;
            this.if_pay = if_pay;
        }

        /**
         * Copies the current values at call time; later changes to the order are not seen by the
         * item.
         */
        public void setOrderMsgToGood(MyOrderBean order) {
            order_id = order.order_id;
            order_sn = order.order_sn;
            pay_sn = order.pay_sn;
            store_name = order.store_name;
            store_avatar = order.store_avatar;
            state_desc = order.state_desc;
            shipping_code = order.shipping_code;
            shipping_express_id = order.shipping_express_id;
            if_cancel = order.if_cancel;
            if_receive = order.if_receive;
            if_deliver = order.if_deliver;
            if_evaluation = order.if_evaluation;
            if_refund_cancel = order.if_refund_cancel;
            if_delete = order.if_delete;
            if_urge = order.if_urge;
        }
    }
}
