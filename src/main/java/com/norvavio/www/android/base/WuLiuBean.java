package com.norvavio.www.android.base;

/**
 * ClassName: WuLiuBean <br/>
 * Function: 物流轨迹的一步 <br/>
 */
public class WuLiuBean {
    public String time;
    public String time2;
    public String addr;
}
