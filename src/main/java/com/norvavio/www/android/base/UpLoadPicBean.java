/*
 * Read-only result of an image upload: result holds object_id and a list of pictures, each known
 * only by its name. No field is assigned here, so check result and pics for null before use.
 */
package com.norvavio.www.android.base;

import java.util.List;

/**
 * ClassName: UpLoadPicBean <br/>
 * Function: 图片上传结果 <br/>
 */
public class UpLoadPicBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String object_id;
        private List<PicsBean> pics;

        public String getObject_id() {
            return object_id;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public static class PicsBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
