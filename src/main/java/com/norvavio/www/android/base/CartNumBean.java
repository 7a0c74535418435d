/*
 * The cart count arrives as a string nested in a result object, so callers read
 * getResult().getCount() and parse it themselves.
 */
package com.norvavio.www.android.base;

/**
 * ClassName: CartNumBean <br/>
 * Function: 购物车数量 <br/>
 */
public class CartNumBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String count;

        public String getCount() {
            return count;
        }
    }
}
