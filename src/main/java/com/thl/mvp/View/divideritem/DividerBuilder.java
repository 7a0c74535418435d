/*
 * Collects up to four side lines, one per set...SideLine call, and create() turns them into a
 * Divider. Each side that was never set gets a no-line SideLine.
 */
package com.thl.mvp.View.divideritem;

import android.support.annotation.ColorInt;

/**
 * Builds a Divider; sides not set have no line.
 */
public class DividerBuilder {
    /**
     * Each stays null until its setter runs; calling the same setter again replaces the earlier
     * line.
     */
    private Divider.SideLine left, top, right, bottom;

    /**
     * With isHave false the values are kept, but CustomItemDecoration gives the line no space and
     * does not draw it.
     */
    public DividerBuilder setLeftSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        left = new Divider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public DividerBuilder setTopSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        top = new Divider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public DividerBuilder setRightSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        right = new Divider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public DividerBuilder setBottomSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottom = new Divider.SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Divider create() {
        // One instance serves every unset side, which works because SideLine's fields are final.
        Divider.SideLine none = new Divider.SideLine(false, 0, 0, 0, 0);
        return new Divider(left != null ? left : none, top != null ? top : none,
                right != null ? right : none, bottom != null ? bottom : none);
    }
}
