/*
 * Read-only holder for a store's goods reviews, nested as result, then a storeGoodsComment list,
 * then one object per review. Nothing in these classes assigns a field, so each getter returns
 * null until the fields are filled from outside. Callers must therefore check result and the list
 * before walking them.
 */
package com.norvavio.www.android.base;

import java.util.List;

/**
 * ClassName: StoreEvaluateBean <br/>
 * Function: 店铺评价 <br/>
 */
public class StoreEvaluateBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * One entry per review; the list itself may be null, and so may any of its fields.
         */
        private List<StoreGoodsCommentBean> storeGoodsComment;

        public List<StoreGoodsCommentBean> getStoreGoodsComment() {
            return storeGoodsComment;
        }

        public static class StoreGoodsCommentBean {
            private String geval_storename;
            private String geval_frommembername;
            private String geval_addtime;
            private String geval_content;
            private String geval_remark;
            /**
             * Image references of a review, kept as plain Strings; null when the review has none
             * set.
             */
            private List<String> geval_image;

            public String getGeval_storename() {
                return geval_storename;
            }

            public String getGeval_frommembername() {
                return geval_frommembername;
            }

            public String getGeval_addtime() {
                return geval_addtime;
            }

            public String getGeval_content() {
                return geval_content;
            }

            public String getGeval_remark() {
                return geval_remark;
            }

            public List<String> getGeval_image() {
                return geval_image;
            }
        }
    }
}
