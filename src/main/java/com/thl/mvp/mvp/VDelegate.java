/*
 * View helper contract for visibility toggles, short and long toasts, and pause, resume and
 * destory hooks.
 */
package com.thl.mvp.mvp;

import android.view.View;

public interface VDelegate {
    void destory();

    void gone(boolean gone, View view);

    void inVisible(View view);

    void pause();

    void resume();

    void toastLong(String msg);

    void toastShort(String msg);

    void visible(boolean visible, View view);
}
