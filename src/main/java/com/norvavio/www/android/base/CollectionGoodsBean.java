/*
 * Holds the favourite-goods response. result is a list, and each entry wraps one goods record a
 * level deeper, so a name is read as getResult().get(i).getGoods().getGoods_name(). Every field
 * has only a getter, and prices stay strings as sent.
 */
package com.norvavio.www.android.base;

import java.util.List;

/**
 * ClassName: CollectionGoodsBean <br/>
 * Function: 收藏的商品 <br/>
 */
public class CollectionGoodsBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private GoodsBean goods;

        public GoodsBean getGoods() {
            return goods;
        }

        public static class GoodsBean {
            private String goods_id;
            private String goods_name;
            private String goods_price;
            private String goods_image;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_image() {
                return goods_image;
            }
        }
    }
}
