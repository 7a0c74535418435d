/*
 * Plain holder for one store's details, with public fields and no methods; every value, counts and
 * scores included, is a String, and is_focus stays false until something sets it.
 */
package com.norvavio.www.android.base;

/**
 * ClassName: StoreDataBase <br/>
 * Function: 店铺信息 <br/>
 */
public class StoreDataBase {
    public String store_id;
    public String store_name;
    public String store_avatar;
    public String store_logo;
    public String seller_name;
    public String member_id;
    /**
     * 店铺评分
     */
    public String store_credit_average;
    public String store_contentcredit;
    public String store_servicecredit;
    /**
     * 当前用户是否已关注
     */
    public boolean is_focus;
    public String storeGoodsNum;
}
