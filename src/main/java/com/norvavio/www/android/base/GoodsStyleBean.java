/*
 * One goods category with its id, name and parent id, so a flat list of categories can be grouped
 * under their parents.
 */
package com.norvavio.www.android.base;

/**
 * ClassName: GoodsStyleBean <br/>
 * Function: 商品分类 <br/>
 */
public class GoodsStyleBean {

    private String gc_id;
    private String gc_name;
    private String gc_parent_id;

    public String getGc_id() {
        return gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }

    public String getGc_parent_id() {
        return gc_parent_id;
    }
}
