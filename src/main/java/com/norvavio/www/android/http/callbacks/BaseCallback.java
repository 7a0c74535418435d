/*
 * Shared base for every HTTP callback. It gives onSuccess an empty body, so an anonymous subclass
 * overrides only the hooks it needs, and it passes onError and onFinish straight to
 * StringCallback, adding nothing of its own.
 */
package com.norvavio.www.android.http.callbacks;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 所有请求的回调基类
 */
public abstract class BaseCallback extends StringCallback {
    /**
     * ErrorUtils.setErrorMessage 无法归类异常时给出的提示; 子类拿它区分"没有数据"和"网络错误"
     */
    protected String msg = "网络错误";

    @Override
    public void onSuccess(Response<String> response) {
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }
}
