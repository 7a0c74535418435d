/*
 * Gives each list item white divider lines on its sides, chosen by whether the item's position is
 * even or odd.
 */
package com.norvavio.www.android.widget;

import android.content.Context;
import android.graphics.Color;

import com.thl.mvp.View.divideritem.CustomItemDecoration;
import com.thl.mvp.View.divideritem.Divider;
import com.thl.mvp.View.divideritem.DividerBuilder;

public class DividerItemDecoration extends CustomItemDecoration {

    private DividerItemDecoration(Context context) {
        super(context);
    }

    @Override
    public Divider getDivider(int itemPosition) {
        DividerBuilder mDividerBuilder = new DividerBuilder();
        // Even positions get all four sides; odd ones leave out the left side, e.g. position 3
        // gives 3 % 2 = 1, so top, bottom and right only. A negative position yields a negative
        // remainder, matches neither case and gets a builder with no sides set.
        switch (itemPosition % 2) {
            case 0:
                mDividerBuilder
                        .setTopSideLine(true, Color.WHITE, 12, 0, 0)
                        .setLeftSideLine(true, Color.WHITE, 12, 0, 0)
                        .setRightSideLine(true, Color.WHITE, 12, 0, 0)
                        .setBottomSideLine(true, Color.WHITE, 12, 0, 0)
                        .create();
                break;
            case 1:
                mDividerBuilder
                        .setTopSideLine(true, Color.WHITE, 12, 0, 0)
                        .setBottomSideLine(true, Color.WHITE, 12, 0, 0)
                        .setRightSideLine(true, Color.WHITE, 12, 0, 0).create();
                break;
        }
        // The create() calls inside the cases discard their result; this call builds the Divider
        // that is actually returned from the configured builder.
        return mDividerBuilder.create();
    }
}
