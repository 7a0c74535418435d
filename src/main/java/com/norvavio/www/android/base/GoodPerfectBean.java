/*
 * Holds one goods attribute: its id and name, the chosen value's id and name, and the values that
 * can be picked. Every top-level field has a setter, so a screen records a choice by writing
 * attrvalue_id and attrvalue_name. The option items are read-only. Both classes are Serializable,
 * so an attribute can be put into an Intent or Bundle.
 */
package com.norvavio.www.android.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: GoodPerfectBean <br/>
 * Function: 商品属性和它的可选值 <br/>
 */
public class GoodPerfectBean implements Serializable {

    private String attr_id;
    private String attr_name;
    private String attrvalue_id;
    private String attrvalue_name;
    /**
     * Starts as an empty list, so a new instance can be iterated without a null check until
     * setValue replaces it.
     */
    private List<GoodItemBean> value = new ArrayList<>();

    public String getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(String attr_id) {
        this.attr_id = attr_id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public String getAttrvalue_id() {
        return attrvalue_id;
    }

    public void setAttrvalue_id(String attrvalue_id) {
        this.attrvalue_id = attrvalue_id;
    }

    public String getAttrvalue_name() {
        return attrvalue_name;
    }

    public void setAttrvalue_name(String attrvalue_name) {
        this.attrvalue_name = attrvalue_name;
    }

    public List<GoodItemBean> getValue() {
        return value;
    }

    public void setValue(List<GoodItemBean> value) {
        this.value = value;
    }

    public static class GoodItemBean implements Serializable {
        private String attrvalue_id;
        private String attrvalue_name;

        public String getAttrvalue_id() {
            return attrvalue_id;
        }

        public String getAttrvalue_name() {
            return attrvalue_name;
        }
    }
}
