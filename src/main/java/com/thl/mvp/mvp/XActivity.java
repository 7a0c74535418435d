package com.thl.mvp.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.thl.mvp.R;
import com.thl.mvp.kit.KnifeKit;

import org.greenrobot.eventbus.EventBus;

import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportActivity;
import www.thl.com.utils.KeyboardUtils;

/**
 * Base screen. onCreate runs setContentView(getLayoutId()), bindUI (ButterKnife binding), bindEvent,
 * initData and initImmersionBar in that order. The presenter is made by newP() on the first getP().
 */
public abstract class XActivity<P extends IPresent> extends SupportActivity implements IView<P> {
    protected Activity context;
    protected ImmersionBar mImmersionBar;
    /** When false, the base initImmersionBar leaves the status bar alone. */
    protected boolean showImmersionBar = true;
    private P p;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        setContentView(getLayoutId());
        bindUI(null);
        bindEvent();
        afterBindEvent();
        initData(savedInstanceState);
        initImmersionBar();
    }

    /** Hook for the state layer of StateActivity, between bindEvent and initData. */
    void afterBindEvent() {
    }

    @Override
    public void bindUI(View rootView) {
        unbinder = KnifeKit.bind(this);
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public P newP() {
        return null;
    }

    @SuppressWarnings("unchecked")
    protected P getP() {
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachV(this);
            }
        }
        return p;
    }

    /** The top view that is pushed below a transparent status bar; 0 leaves the status bar as it is. */
    protected int getTitleBarId() {
        return 0;
    }

    /** Ids of the EditTexts whose keyboard is hidden when the user touches outside all of them. */
    protected int[] hideSoftByEditViewIds() {
        return null;
    }

    protected void initImmersionBar() {
        if (showImmersionBar && getTitleBarId() != 0) {
            mImmersionBar = ImmersionBar.with(this).titleBar(getTitleBarId());
            mImmersionBar.init();
        }
    }

    /** The title bar's iv_back finishes the screen. */
    public void back() {
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /** Sets the title bar's tv_title. */
    public void setTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int[] ids = hideSoftByEditViewIds();
        if (ids != null && ev.getAction() == MotionEvent.ACTION_DOWN && !isTouchIn(ids, ev)) {
            for (int id : ids) {
                View view = findViewById(id);
                if (view != null && view.isFocused()) {
                    KeyboardUtils.hideSoftInput(view);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchIn(int[] ids, MotionEvent ev) {
        int[] loc = new int[2];
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.getLocationOnScreen(loc);
                if (ev.getRawX() >= loc[0] && ev.getRawX() < loc[0] + view.getWidth()
                        && ev.getRawY() >= loc[1] && ev.getRawY() < loc[1] + view.getHeight()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        OkGo.getInstance().cancelTag(this);
        if (p != null) {
            OkGo.getInstance().cancelTag(p);
            p.detachV();
        }
        KnifeKit.unbind(unbinder);
        super.onDestroy();
    }
}
