/*
 * Presenter contract for attaching a view of type V and detaching it.
 */
package com.thl.mvp.mvp;

public interface IPresent<V> {
    void attachV(V view);

    void detachV();
}
