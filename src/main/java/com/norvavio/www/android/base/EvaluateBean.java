/*
 * Holds the goods of an order that are waiting for a review, as a list under result. Every field
 * is a string, including price and quantity. goods_name is the only value with a setter, so it is
 * the one a screen can change after parsing.
 */
package com.norvavio.www.android.base;

import java.util.List;

/**
 * ClassName: EvaluateBean <br/>
 * Function: 订单里待评价的商品 <br/>
 */
public class EvaluateBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String goods_id;
            private String goods_name;
            private String goods_price;
            /**
             * A string here, unlike the int goods_num in CartBean.
             */
            private String goods_num;
            private String goods_image;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getGoods_image() {
                return goods_image;
            }
        }
    }
}
