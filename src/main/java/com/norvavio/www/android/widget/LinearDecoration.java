/*
 * Gives every item the same white divider on all four sides, with top and bottom given twice the
 * left and right value, whatever the item's position.
 */
package com.norvavio.www.android.widget;

import android.content.Context;
import android.graphics.Color;

import com.thl.mvp.View.divideritem.CustomItemDecoration;
import com.thl.mvp.View.divideritem.Divider;
import com.thl.mvp.View.divideritem.DividerBuilder;

public class LinearDecoration extends CustomItemDecoration{


    public LinearDecoration(Context context) {
        super(context);
    }

    @Override
    public Divider getDivider(int itemPosition) {
        // A new Divider is built on each call; itemPosition plays no part in it.
        Divider divider = new DividerBuilder()
                        .setTopSideLine(true, Color.WHITE, 12, 0, 0)
                        .setLeftSideLine(true, Color.WHITE, 6, 0, 0)
                        .setRightSideLine(true, Color.WHITE, 6, 0, 0)
                        .setBottomSideLine(true, Color.WHITE, 12, 0, 0)
                        .create();

        return divider;
    }
}
