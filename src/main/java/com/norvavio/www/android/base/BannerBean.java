package com.norvavio.www.android.base;

import java.util.ArrayList;

/**
 * ClassName: BannerBean <br/>
 * Function: 首页图片 <br/>
 */
public class BannerBean {
    /**
     * adv_id :
     * adv_type :
     * adv_goods_id :
     * adv_link :
     * adv_title :
     * adv_code :

     adv_clicknum:
     adv_bgcolor: null
     */
    public ArrayList<Banner> banner;

   public class Banner{
        public String adv_id;
        public String adv_type;
        public String adv_goods_id;
        public String adv_link;
        public String adv_title;
        public String adv_code;
        public String adv_clicknum;
        public Object adv_bgcolor;

    }

}
