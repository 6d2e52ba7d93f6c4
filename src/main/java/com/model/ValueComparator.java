/*
 * Orders WarmUpActivity objects in ascending order of the integer each maps to in the given map,
 * breaking ties by name; the map reference is stored and read on every comparison.
 */
package com.model;

import com.greendao.dbmodel.WarmUpActivity;

import java.util.Comparator;
import java.util.Map;

public class ValueComparator implements Comparator<WarmUpActivity> {
    private Map<WarmUpActivity, Integer> map;

    public ValueComparator(Map<WarmUpActivity, Integer> base) {
        this.map = base;
    }

    // Note: this comparator imposes orderings that are inconsistent with equals.
    public int compare(WarmUpActivity a, WarmUpActivity b) {
        // Both activities must be keys in the map; e.g. equal values 3 and 3 fall back to name
        // order.
        return (map.get(a) - map.get(b)) == 0 ? a.getName().compareTo(b.getName()) : map.get(a) - map.get(b);
    }
}
