/*
 * Single-method callback that hands one value of type T to its receiver.
 */
package com.thl.mvp.kit;

public interface SimpleCallback<T> {
    void action(T value);
}
