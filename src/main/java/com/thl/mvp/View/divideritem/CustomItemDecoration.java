/*
 * RecyclerView decoration whose subclass picks a Divider for each layout position. getItemOffsets
 * reserves each present side line's width around the item, and onDraw paints those lines into that
 * reserved gap, trimmed by each line's start and end padding. Widths and paddings are in dp,
 * converted with the display density read once at construction.
 */
package com.thl.mvp.View.divideritem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives each item the offsets of its Divider's lines and draws those lines around it.
 */
public abstract class CustomItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public abstract Divider getDivider(int itemPosition);

    private Divider dividerOf(View view) {
        // The position comes from the child's RecyclerView.LayoutParams; a null Divider falls back
        // to one with no lines, so that item gets zero offsets and nothing is drawn around it.
        Divider divider = getDivider(((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition());
        return divider != null ? divider : new DividerBuilder().create();
    }

    private int px(float dp) {
        // Rounds to the nearest pixel: 0.5dp at density 3 gives 1.5 + 0.5 = 2 px.
        return (int) (dp * density + 0.5f);
    }

    private int width(Divider.SideLine line) {
        // A line that is not present takes no space, whatever its width.
        return line.isHave ? px(line.widthDp) : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Divider d = dividerOf(view);
        outRect.set(width(d.left), width(d.top), width(d.right), width(d.bottom));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Divider d = dividerOf(child);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            // Each rectangle lies just outside the child in the gap from getItemOffsets. For
            // example, a 1dp left line at density 2 on a child whose left edge is 100 fills x 98
            // to 100. Vertical lines are trimmed at top and bottom by their paddings, horizontal
            // ones at left and right.
            draw(c, d.left, l - width(d.left), t + px(d.left.startPaddingDp), l, b - px(d.left.endPaddingDp));
            draw(c, d.top, l + px(d.top.startPaddingDp), t - width(d.top), r - px(d.top.endPaddingDp), t);
            draw(c, d.right, r, t + px(d.right.startPaddingDp), r + width(d.right), b - px(d.right.endPaddingDp));
            draw(c, d.bottom, l + px(d.bottom.startPaddingDp), b, r - px(d.bottom.endPaddingDp), b + width(d.bottom));
        }
    }

    private void draw(Canvas c, Divider.SideLine line, int left, int top, int right, int bottom) {
        // Lines that are not present are skipped; the one Paint is recoloured before each line is
        // drawn.
        if (line.isHave) {
            paint.setColor(line.color);
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
