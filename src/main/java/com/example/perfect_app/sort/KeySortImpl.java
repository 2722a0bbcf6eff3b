/*
 * Callback that computes a key of type K for a value of type V.
 */
package com.example.perfect_app.sort;

/**
 * list排序Key回调接口
 */
public interface KeySortImpl<K, V> {
    public K getKey(V v);
}
