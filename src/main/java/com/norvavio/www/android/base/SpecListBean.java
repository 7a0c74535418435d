/*
 * One spec group with its values. Each value starts not selected and shown until the server sends
 * other strings.
 */
package com.norvavio.www.android.base;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName: SpecListBean <br/>
 * Function: 一种规格和它的可选值 <br/>
 */
public class SpecListBean implements Serializable {
    public String spec_name;
    public List<SpecValueBean> spec_value;

    public static class SpecValueBean implements Serializable {
        public String id;
        public String value;
        /**
         * "1" 默认选中
         */
        public String is_select = "0";
        /**
         * "1" 可选
         */
        public String is_show = "1";
    }
}
