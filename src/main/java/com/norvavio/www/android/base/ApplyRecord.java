package com.norvavio.www.android.base;

/**
 * ClassName: ApplyRecord <br/>
 * Function: 售后记录 <br/>
 */
public class ApplyRecord {

    /**
     * refund_id :
     * refund_sn :
     * order_goods_id :
     * refund_type :
     * return_type :
     * seller_state :
     * order_lock :
     * goods_id :
     * order_id :
     * order_sn :
     * store_id :
     * store_name :
     * buyer_id :
     * buyer_name :
     * goods_name :
     * goods_num :
     * refund_amount : 0.03
     * goods_image :
     * order_goods_type :
     * reason_id :
     * reason_info :
     * goods_state :
     * refund_state :
     * add_time :
     * buyer_message :
     * admin_time :
     * is_revoke :
     * pic_info :
     * delay_time :
     * receive_time :
     * seller_time :
     * admin_message : null
     * seller_message : null
     * express_id :
     * invoice_no : null
     * ship_time :
     * receive_message : null
     * commis_rate : 2
     * del_button :
     */
    public String refund_id;
    public String refund_sn;
    public String order_goods_id;
    public String refund_type;
    public String return_type;
    public String seller_state;
    public String order_lock;
    public String goods_id;
    public String order_id;
    public String order_sn;
    public String store_id;
    public String store_name;
    public String buyer_id;
    public String buyer_name;
    public String goods_name;
    public String goods_num;
    public String refund_amount;
    public String goods_image;
    public String order_goods_type;
    public String reason_id;
    public String reason_info;
    public String goods_state;
    public String refund_state;
    public String add_time;
    public String buyer_message;
    public String admin_time;
    public String is_revoke;
    public String pic_info;
    public String delay_time;
    public String receive_time;
    public String seller_time;
    public Object admin_message;
    public Object seller_message;
    public String express_id;
    public Object invoice_no;
    public String ship_time;
    public Object receive_message;
    public String commis_rate;
    public String del_button;

}
