package com.thl.mvp.View.divideritem;

/**
 * The four side lines of one RecyclerView item, built by DividerBuilder.
 */
public class Divider {
    final SideLine left, top, right, bottom;

    Divider(SideLine left, SideLine top, SideLine right, SideLine bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** One line: present or not, colour, width and the paddings at its two ends, in dp. */
    static class SideLine {
        final boolean isHave;
        final int color;
        final float widthDp, startPaddingDp, endPaddingDp;

        SideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.isHave = isHave;
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }
}
