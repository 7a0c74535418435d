/*
 * Immutable pair of a list section's heading text and whether that heading shows an arrow, both
 * fixed by the constructor.
 */
package com.norvavio.www.android.base;

/**
 * ClassName: TitleBean <br/>
 * Function: 列表分组标题 <br/>
 */
public class TitleBean {
    private String name;
    private boolean hasArrow;

    public TitleBean(String name, boolean hasArrow) {
        this.name = name;
        this.hasArrow = hasArrow;
    }

    public String getName() {
        return name;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }
}
