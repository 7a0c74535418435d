/*
 * Builds a vertical, centred tab from an icon in a 24dp square above an 11sp title, both added as
 * child views in the constructor.
 */
package com.thl.mvp.View;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.thl.mvp.R;

/**
 * A bottom-bar tab: icon over title. Its selected state reaches both, so selector icons and the
 * title colour follow it.
 */
public class BottomBarTab extends LinearLayout {

    public BottomBarTab(Context context, @DrawableRes int icon, CharSequence title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Converts 24dp to pixels, truncating: density 3.0 gives 72 px, and density 1.5 gives 36
        // px.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(icon);
        addView(iconView, new LayoutParams(size, size));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        // The single-argument setTextSize takes sp, so the title scales with the user's font size.
        titleView.setTextSize(11);
        // A ColorStateList rather than one colour, so the title colour changes with the tab's
        // states, such as selected.
        titleView.setTextColor(ContextCompat.getColorStateList(context, R.color.mvp_tab_text));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
