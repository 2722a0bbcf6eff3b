/*
 * Groups values under a key that the supplied KeySortImpl derives from each value. Keys are kept
 * in first-seen order in keyArr, and each group's values stay in insertion order in the map. The
 * index-based accessors resolve keys through keyArr, so sortKeyComparator reorders the groups
 * without touching the map.
 */
package com.example.perfect_app.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 按 key 分组的有序列表: 每个 key 一组值, key 的顺序可以排序
 */
public class HashList<K, V> {
    private final KeySortImpl<K, V> keySort;
    private final List<K> keyArr = new ArrayList<K>();
    private final HashMap<K, List<V>> map = new HashMap<K, List<V>>();

    public HashList(KeySortImpl<K, V> keySort) {
        this.keySort = keySort;
    }

    /** 把值加到它的 key 所在的组, 没有这个组时新建 */
    public void add(V v) {
        K key = keySort.getKey(v);
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
            // A key is appended only when its group is first created, so keyArr never holds
            // duplicates and size() equals the number of distinct keys.
            keyArr.add(key);
        }
        list.add(v);
    }

    /** 组数 */
    public int size() {
        return keyArr.size();
    }

    public K getKey(int keyIndex) {
        return keyArr.get(keyIndex);
    }

    public List<V> getValueListIndex(int keyIndex) {
        // Any index inside keyArr has a group in the map, because both are filled together in add;
        // an index out of range throws.
        return map.get(keyArr.get(keyIndex));
    }

    public V getValueIndex(int keyIndex, int valueIndex) {
        return getValueListIndex(keyIndex).get(valueIndex);
    }

    /** key 所在组的位置, 没有时 -1 */
    public int indexOfKey(K key) {
        return keyArr.indexOf(key);
    }

    public void sortKeyComparator(Comparator<K> comparator) {
        // Only the group order changes; values inside each group keep the order in which they were
        // added.
        Collections.sort(keyArr, comparator);
    }
}
