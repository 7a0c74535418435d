/*
 * Flat holder for one after-sale order view, with order, payment, store and one goods line's
 * fields side by side, all as public Strings.
 */
package com.norvavio.www.android.base;

/**
 * ClassName: AfterSaleBase <br/>
 * Function: 售后 VIEW <br/>
 */
public class AfterSaleBase {
    public String order_id;
    public String order_sn;
    public String pay_sn;
    public String store_id;
    public String store_name;
    public String order_state;
    public String refund;
    /**
     * Times and prices stay as text, so callers must parse them before any date or number use.
     */
    public String payment_time;
    public String finnshed_time;
    public String payment_name;
    public String promotions_id;
    public String commis_rate;
    public String gc_id;
    public String rec_id;
    public String goods_id;
    public String goods_name;
    public String goods_price;
    public String goods_pay_price;
    public String buyer_id;
    public String add_time;
    public String goods_type;
    public String goods_num;
    public String goods_image;
    public String state_desc;
    
}
