/*
 * Base DialogFragment whose subclass supplies a layout id and a convertView hook that fills the
 * inflated views through a ViewHolder. The window's dim, size, gravity and animation are applied
 * in onStart, once the dialog window exists. setDimAmount and setShowBottom return this so they
 * chain before show(manager); their values are read on each onStart.
 */
package com.thl.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.thl.mvp.R;

/**
 * A DialogFragment built from intLayoutId(): full width, wrap height, dimmed behind, and shown at the
 * bottom with a slide animation when setShowBottom(true).
 */
public abstract class BaseNiceDialog extends DialogFragment {
    /**
     * Copied into the window's dimAmount, where 0 leaves the background undimmed and 1 makes it
     * fully black.
     */
    private float dimAmount = 0.5f;
    private boolean showBottom;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, View view) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate;
        // STYLE_NO_TITLE drops the title area.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MvpNiceDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view itself.
        View view = inflater.inflate(intLayoutId(), container, false);
        // convertView runs before initView on the same freshly inflated view, so initView sees
        // whatever convertView filled in.
        convertView(ViewHolder.create(view), this);
        initView(inflater, container, savedInstanceState, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog or no window there is nothing to style, so the method returns without
        // changes.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // When showBottom is false, gravity and animation stay as the dialog style left them.
        if (showBottom) {
            lp.gravity = Gravity.BOTTOM;
            lp.windowAnimations = R.style.MvpDialogBottomAnim;
        }
        window.setAttributes(lp);
    }

    public BaseNiceDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        // The class name is the fragment tag, so every dialog of one class shares the same tag.
        show(manager, getClass().getName());
        return this;
    }
}
