/*
 * Read-only voucher record whose fields are all Strings, amounts and times included. Any
 * comparison or arithmetic, such as checking an order total against the threshold, needs parsing
 * first.
 */
package com.norvavio.www.android.base;

/**
 * ClassName: ValueVoucherBean <br/>
 * Function: 抵用券 <br/>
 */
public class ValueVoucherBean {

    private String id;
    /**
     * 抵扣金额
     */
    private String amount_avail;
    /**
     * 满多少可用
     */
    private String unfrozen;
    /**
     * The rule text, validity window and source are kept as received, with no format enforced
     * here, and each getter returns null until the field is filled.
     */
    private String rulehint;
    private String start_time;
    private String end_time;
    private String source;

    public String getId() {
        return id;
    }

    public String getAmount_avail() {
        return amount_avail;
    }

    public String getUnfrozen() {
        return unfrozen;
    }

    public String getRulehint() {
        return rulehint;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getSource() {
        return source;
    }
}
