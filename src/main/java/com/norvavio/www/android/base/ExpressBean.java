/*
 * Serializable courier record with public text fields.
 */
package com.norvavio.www.android.base;

import java.io.Serializable;

/**
 * ClassName: ExpressBean <br/>
 * Function: 快递 <br/>
 */
public class ExpressBean implements Serializable{
   
    public String express_id;
    public String express_code;
    /**
     * Starts as 包裹平邮, so it is non-null until something assigns it.
     */
    public String express_name = "包裹平邮";
    public String express_order;
    public String express_letter;
    public String express_url;
    public String express_zt_state;
    
}
