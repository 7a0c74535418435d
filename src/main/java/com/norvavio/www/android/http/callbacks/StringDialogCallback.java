/*
 * Adds a modal "请求网络中..." progress dialog around a request. The dialog exists only when the
 * constructor gets an Activity; with any other Context, onStart and onFinish leave the screen
 * alone. The dialog is shown when the request starts and dismissed in onFinish.
 */
package com.norvavio.www.android.http.callbacks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lzy.okgo.request.base.Request;

/**
 * 请求时显示加载对话框的回调
 */
public abstract class StringDialogCallback extends BaseCallback {
    /**
     * Set together with dialog in the constructor, so a non-null dialog guarantees a non-null
     * activity in onStart.
     */
    private Activity activity;
    private ProgressDialog dialog;

    public StringDialogCallback(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
            dialog = new ProgressDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("请求网络中...");
        }
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        // Skips showing when the Activity is finishing, because showing a dialog on a closing
        // window fails. The isShowing check stops a second show.
        if (dialog != null && !activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
