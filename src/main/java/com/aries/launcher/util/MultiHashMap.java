/*
 * Maps each key to a list of values, creating the list on the first add for that key.
 */
package com.aries.launcher.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A map from a key to a list of values. */
public class MultiHashMap<K, V> extends HashMap<K, ArrayList<V>> {
    public MultiHashMap() {
    }

    public MultiHashMap(int size) {
        super(size);
    }

    public void addToList(K key, V value) {
        ArrayList<V> list = get(key);
        if (list == null) {
            list = new ArrayList<>();
            put(key, list);
        }
        list.add(value);
    }

    @Override
    public MultiHashMap<K, V> clone() {
        MultiHashMap<K, V> copy = new MultiHashMap<>(size());
        for (Map.Entry<K, ArrayList<V>> entry : entrySet()) {
            // Each list is copied, so adding to the clone's lists leaves this map's lists
            // unchanged; the values themselves are shared.
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }
}
