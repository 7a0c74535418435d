/*
 * Holds a store's activity feed: result carries a list of comments. Each comment has the poster's
 * face image, nickname and address, its time and category, the text, a picture list, and up and
 * reply counts. Every field except pics is a string, counts included, so a caller that sums or
 * compares counts must parse them first.
 */
package com.norvavio.www.android.base;

import java.util.List;

/**
 * ClassName: DynamicStateBean <br/>
 * Function: 店铺动态 <br/>
 */
public class DynamicStateBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<StoreGoodsCommentBean> storeGoodsComment;

        public List<StoreGoodsCommentBean> getStoreGoodsComment() {
            return storeGoodsComment;
        }

        public static class StoreGoodsCommentBean {
            private String face;
            private String nice_name;
            private String address;
            private String create_at;
            private String cate_title;
            private String content;
            private List<String> pics;
            /**
             * Kept as sent, so a screen can show the count without formatting it.
             */
            private String up_num;
            private String reply_num;

            public String getFace() {
                return face;
            }

            public String getNice_name() {
                return nice_name;
            }

            public String getAddress() {
                return address;
            }

            public String getCreate_at() {
                return create_at;
            }

            public String getCate_title() {
                return cate_title;
            }

            public String getContent() {
                return content;
            }

            public List<String> getPics() {
                return pics;
            }

            public String getUp_num() {
                return up_num;
            }

            public String getReply_num() {
                return reply_num;
            }
        }
    }
}
