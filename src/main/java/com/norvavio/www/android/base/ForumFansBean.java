/*
 * Holds one page of the user's followers. result gives the total page count as an int and a list
 * of entries, each with a face image, nickname and a text field. A loader can compare the page it
 * has fetched with getPagecount to tell whether more pages remain.
 */
package com.norvavio.www.android.base;

import java.util.List;

/**
 * ClassName: ForumFansBean <br/>
 * Function: 我的粉丝 <br/>
 */
public class ForumFansBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int pagecount;
        private List<ListBean> list;

        public int getPagecount() {
            return pagecount;
        }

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
