package com.norvavio.www.android.base;

/**
 * ClassName: PayBean <br/>
 * Function: 余额 / 支付方式 <br/>
 */
public class PayBean {
    /**
     * 账户余额
     */
    public String ammount;
    /**
     * 1 支付宝, 2 微信, 3 余额
     */
    public String type;
    public String name;
    /**
     * "1" 显示
     */
    public String status;
    public int icon;
    public String tip;
}
