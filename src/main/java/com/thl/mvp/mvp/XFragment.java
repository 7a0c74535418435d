package com.thl.mvp.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.okgo.OkGo;
import com.thl.mvp.kit.KnifeKit;

import org.greenrobot.eventbus.EventBus;

import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base fragment. The first onCreateView inflates getLayoutId() and runs bindUI(root) (ButterKnife
 * binding), bindEvent and initData; the view is kept and returned again when the fragment's view is
 * re-created. The presenter is made by newP() on the first getP().
 */
public abstract class XFragment<P extends IPresent> extends SupportFragment implements IView<P> {
    protected Activity context;
    private P p;
    private View realRootView, rootView;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            realRootView = inflater.inflate(getLayoutId(), container, false);
            bindUI(realRootView);
            bindEvent();
            afterBindEvent(realRootView);
            rootView = realRootView;
            while (rootView.getParent() instanceof View) {
                rootView = (View) rootView.getParent();
            }
            initData(savedInstanceState);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /** Hook for the state layer of StateFragment, between bindEvent and initData. */
    void afterBindEvent(View realRootView) {
    }

    /** The inflated layout (getView() may be the state wrapper around it). */
    protected View getRealRootView() {
        return realRootView;
    }

    @Override
    public void bindUI(View rootView) {
        unbinder = KnifeKit.bind(this, rootView);
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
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

    /** The fragment's title view; the status bar itself is set up by the host activity. */
    protected int getTitleBarId() {
        return 0;
    }

    @Override
    public void onDestroy() {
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
