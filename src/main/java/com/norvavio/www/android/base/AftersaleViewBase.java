/*
 * Holds one after-sale refund record field for field as the server sends it, with public fields
 * read directly. The state codes stay strings, and express holds the return's shipping entries.
 */
package com.norvavio.www.android.base;

import java.util.List;

/**
 * ClassName: AftersaleViewBase <br/>
 * Function: 售后详情 <br/>
 */
public class AftersaleViewBase {
    public int refund_id;
    public String order_id;
    public String order_sn;
    public String order_goods_id;
    public String store_id;
    public String goods_name;
    public String goods_image;
    public String goods_num;
    public String refund_amount;
    public String refund_name;
    public String reason_info;
    public String add_time;
    /**
     * 1 等待卖家处理, 2 卖家已确认, 3 卖家已拒绝
     */
    public String seller_state;
    /**
     * 3 退款成功
     */
    public String refund_state;
    public String is_revoke;
    public String surplus_time;
    public String seller_time;
    public List<ExpressBean> express;
}
