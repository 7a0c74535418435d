/*
 * One goods list item with public server fields, sortable by sales count.
 */
package com.norvavio.www.android.base;

/**
 * ClassName: GoodBean <br/>
 * Function: 商品列表项 <br/>
 */
public class GoodBean implements Comparable<GoodBean> {
    public String goods_id;
    public String goods_commonid;
    public String goods_name;
    public String goods_price;
    public String goods_image;
    public String goods_storage;
    public String goods_salenum;
    public String store_id;
    public String store_name;
    public String gc_id;

    /**
     * 销量高的排在前面
     */
    @Override
    public int compareTo(GoodBean o) {
        // The arguments are swapped to sort in descending order: with this at 120 sales and o at
        // 30, compare(30, 120) returns -1, so this item comes first.
        return Double.compare(num(o.goods_salenum), num(goods_salenum));
    }

    /**
     * A null or non-numeric count becomes 0, so it sorts last.
     */
    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
