// Replacement for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): pull-down refresh and pull-up load-more around one content view.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * The content is the child that is neither header nor footer. Dragging it down while it is at its top
 * (or up while at its bottom) by more than the trigger distance and releasing calls onRefresh (or
 * onLoadMore); the header (footer) stays shown until finishRefreshing (finishLoadmore).
 */
public class TwinklingRefreshLayout extends RelativeLayout {
    private View header, footer;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true, enableLoadmore = true, floatRefresh, refreshing, loading;
    private final int touchSlop, trigger;
    private float downY;
    private int mode; // 1 pulling down, -1 pulling up, 0 none

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = (int) (60 * getResources().getDisplayMetrics().density);
        setHeaderView(new ProgressLayout(context));
        setBottomView(new LoadingView(context));
    }

    public void setHeaderView(View view) {
        header = replace(header, view, ALIGN_PARENT_TOP);
    }

    public void setBottomView(View view) {
        footer = replace(footer, view, ALIGN_PARENT_BOTTOM);
    }

    private View replace(View old, View view, int rule) {
        if (old != null) {
            removeView(old);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        lp.addRule(CENTER_HORIZONTAL);
        view.setVisibility(GONE);
        addView(view, lp);
        return view;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** When true the header shows over the content instead of pushing it down. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    public void setOverScrollRefreshShow(boolean show) {
        // fling over-scroll is not animated by this replacement, so there is nothing to show
    }

    public void finishRefreshing() {
        // The header hides and the content snaps back at once, with no return animation as in the
        // library.
        refreshing = false;
        offset(loading ? -trigger : 0);
    }

    public void finishLoadmore() {
        loading = false;
        offset(refreshing ? trigger : 0);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int modeFor(float dy) {
        View content = content();
        if (refreshing || loading || content == null) {
            return 0;
        }
        if (dy > touchSlop && enableRefresh && !canScroll(content, -1)) {
            return 1;
        }
        if (dy < -touchSlop && enableLoadmore && !canScroll(content, 1)) {
            return -1;
        }
        return 0;
    }

    private void offset(float y) {
        View content = content();
        if (content != null && !floatRefresh) {
            content.setTranslationY(y);
        }
        show(header, y > 0);
        show(footer, y < 0);
    }

    private static void show(View view, boolean show) {
        view.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            view.bringToFront();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            mode = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mode = modeFor(ev.getY() - downY);
        }
        return mode != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                mode = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == 0) {
                    mode = modeFor(dy);
                }
                if (mode != 0) {
                    offset(mode == 1 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && mode == 1 && dy / 2 >= trigger) {
                    refreshing = true;
                    offset(trigger);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (up && mode == -1 && -dy / 2 >= trigger) {
                    loading = true;
                    offset(-trigger);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else if (mode != 0) {
                    offset(0);
                }
                mode = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
