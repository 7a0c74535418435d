/*
 * Wraps AppCompatRatingBar so that each rating change, from the user or from code, reaches one
 * listener as (bar, rating), with the platform's fromUser flag dropped. Every constructor calls
 * init(), which installs a forwarding platform listener once. The app's listener can be set later
 * through setOnRatingChangeListener.
 */
package com.norvavio.www.android.widget.materialratingbar;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A RatingBar that reports every rating change to an OnRatingChangeListener.
 */
public class MaterialRatingBar extends AppCompatRatingBar {

    private OnRatingChangeListener onRatingChangeListener;

    public MaterialRatingBar(Context context) {
        super(context);
        init();
    }

    public MaterialRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaterialRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The forwarder reads the field on each change, so the listener can be set, replaced or
     * cleared at any time; while it is null, changes are simply not reported.
     */
    private void init() {
        // A later outside call to setOnRatingBarChangeListener replaces this forwarder, and
        // onRatingChanged callbacks then stop.
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChanged(MaterialRatingBar.this, rating);
                }
            }
        });
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        onRatingChangeListener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(MaterialRatingBar ratingBar, float rating);
    }
}
