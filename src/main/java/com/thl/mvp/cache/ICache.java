/*
 * Cache contract keyed by string: membership test, removal, clearing, and untyped put and get.
 */
package com.thl.mvp.cache;

public interface ICache {
    boolean contains(String key);

    void remove(String key);

    void clear();

    void put(String key, Object value);

    Object get(String key);
}
