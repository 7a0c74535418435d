/*
 * Holds the list of followed users, whose entries have the same face image, nickname and text
 * fields as ForumFansBean. Unlike that bean, the result has no page count.
 */
package com.norvavio.www.android.base;

import java.util.List;

/**
 * ClassName: ForumFollowBean <br/>
 * Function: 我的关注 <br/>
 */
public class ForumFollowBean {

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
            private String face;
            private String nick_name;
            private String together_txt;

            public String getFace() {
                return face;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getTogether_txt() {
                return together_txt;
            }
        }
    }
}
