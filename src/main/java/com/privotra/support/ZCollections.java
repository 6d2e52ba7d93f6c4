package com.privotra.support;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Small collection helpers taking lambdas, usable below API 24 where java.util.function is
 * missing.
 */
public class ZCollections {

    public interface ZActionInterface<T> {
        void doAction(T item);
    }

    public interface ZFilterInterface<T> {
        boolean matches(T item);
    }

    public static <T> void forEach(Collection<T> items, ZActionInterface<T> action) {
        for (T item : items) {
            action.doAction(item);
        }
    }

    /** Returns a new, modifiable list of the items that match, in their original order. */
    public static <T> List<T> filter(Collection<T> items, ZFilterInterface<T> filter) {
        List<T> result = new ArrayList<T>();
        for (T item : items) {
            if (filter.matches(item)) {
                result.add(item);
            }
        }
        return result;
    }
}
