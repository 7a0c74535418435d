package com.norvavio.www.android.base;

import java.util.List;

/**
 * ClassName: ExcellentStore <br/>
 * Function: 推荐商品 <br/>
 */
public class ExcellentStore {
    /**
     * gid : 62
     * sid :
     * s_sort : 0
     * g_sort : 0
     * goods_image :
     * store_name :
     * _goods_image :
     * store_avatar :
     * store_banner :
     * app_index_des :
     * count : 0.0
     * is_focus : false
     */

    public String gid;
    public String sid;
    public String s_sort;
    public String g_sort;
    public String goods_image;
    public String store_name;
    public String store_logo;
    public String store_avatar;
    public String store_banner;
    public String app_index_des;
    public String count;
    public boolean is_focus;
    public List<String> _goods_image;

}
