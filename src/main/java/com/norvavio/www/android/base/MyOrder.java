/*
 * Order list data: a pay flag, the amount and button flag as text, then the orders.
 */
package com.norvavio.www.android.base;

import java.util.List;

public class MyOrder {


    public boolean if_pay;
    public String pay_amount;
    public String if_pay_button;
    public List<MyOrderBean> order_list;

}
