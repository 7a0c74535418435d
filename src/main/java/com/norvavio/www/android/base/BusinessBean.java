/*
 * One store with its goods entry: ids, two sort keys, images and a description, all as text except
 * _goods_image, which is a list.
 */
package com.norvavio.www.android.base;

import java.util.List;

/**
 * ClassName: BusinessBean <br/>
 * Function: 大店通吃 <br/>
 */
public class BusinessBean {
    public String gid;
    public String sid;
    public String g_sort;
    public String s_sort;
    public String goods_image;
    public String store_name;
    public String store_logo;
    public String store_avatar;
    public String store_banner;
    public String app_index_des;
    public List<String> _goods_image;
}
