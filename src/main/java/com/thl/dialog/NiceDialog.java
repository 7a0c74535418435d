/*
 * Concrete BaseNiceDialog built by chaining: init() creates it, setLayoutId chooses the layout and
 * setConvertListener fills it. Both setters must run before the view is created, because
 * onCreateView reads them.
 */
package com.thl.dialog;

import android.support.annotation.LayoutRes;

/**
 * A dialog configured fluently with a layout and a ViewConvertListener.
 */
public class NiceDialog extends BaseNiceDialog {
    private int layoutId;
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    public NiceDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public int intLayoutId() {
        // Stays 0 until setLayoutId is called.
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        // Without a listener, the inflated layout is shown unchanged.
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }
}
