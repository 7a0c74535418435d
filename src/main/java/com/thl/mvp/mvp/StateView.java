/*
 * Switches a screen among loading, content, empty, error and network-error states.
 */
package com.thl.mvp.mvp;

public interface StateView {
    void finishLoading();

    void showContent();

    void showEmpty();

    void showError();

    void showLoading();

    void showNetError();
}
