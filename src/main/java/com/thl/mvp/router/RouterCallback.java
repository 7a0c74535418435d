/*
 * Callbacks around moving from an activity to a target activity class: before, after, and on
 * failure with the error.
 */
package com.thl.mvp.router;

import android.app.Activity;

/**
 * 路由回调接口
 */
public interface RouterCallback {
    void onBefore(Activity fromActivity, Class<?> toActivity);

    void onNext(Activity fromActivity, Class<?> toActivity);

    void onError(Activity fromActivity, Class<?> toActivity, Throwable e);
}
