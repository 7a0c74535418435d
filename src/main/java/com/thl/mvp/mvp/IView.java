/*
 * View contract giving layout and menu ids, UI and event binding, presenter creation, and
 * event-bus choice.
 */
package com.thl.mvp.mvp;

import android.os.Bundle;
import android.view.View;

public interface IView<P> {
    void bindEvent();

    void bindUI(View view);

    int getLayoutId();

    int getOptionsMenuId();

    void initData(Bundle savedInstanceState);

    P newP();

    boolean useEventBus();
}
