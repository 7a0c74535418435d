/*
 * Carries what the spec picker needs: the common goods id, the spec groups, and the current goods'
 * price, promotion, image, market price and stock. All of it is Serializable, so it can be passed
 * in an Intent or Bundle.
 */
package com.norvavio.www.android.base;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName: SpecBean <br/>
 * Function: 规格选择弹窗的数据 <br/>
 */
public class SpecBean implements Serializable {
    public String goods_commonid;
    public List<SpecListBean> spec_list;
    public GoodsInfoBean goods_info;

    public static class GoodsInfoBean implements Serializable {
        public String goods_id;
        public String goods_price;
        public String goods_promotion_price;
        public String goods_promotion_type;
        public String goods_image;
        public String goods_marketprice;
        public String goods_storage;
    }
}
