/*
 * A top-level category name with its item list, where each item pairs a display name with its type
 * id. Both classes are Serializable, so instances can be put into an Intent or Bundle.
 */
package com.norvavio.www.android.base;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName: CategoriesBean <br/>
 * Function: 一级分类和它下面的分类项 <br/>
 */
public class CategoriesBean implements Serializable {

    private String attr_name;
    private List<CategoriesItemBean> attr_val;

    public String getAttr_name() {
        return attr_name;
    }

    public List<CategoriesItemBean> getAttr_val() {
        return attr_val;
    }

    public static class CategoriesItemBean implements Serializable {
        public String attrvalue_name;
        public String type_id;
    }
}
