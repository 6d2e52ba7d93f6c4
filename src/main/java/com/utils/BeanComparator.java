package com.utils;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Compares beans by one property, read through its getter, in ascending order; nulls come first.
 * The sample bean gives the class whose getter is used.
 */
public class BeanComparator<T> implements Comparator<T> {
    private final Method getter;

    public BeanComparator(T sample, String property) {
        String name = "get" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        try {
            getter = sample.getClass().getMethod(name);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("No getter for " + property, e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(T first, T second) {
        try {
            Comparable<Object> a = (Comparable<Object>) getter.invoke(first);
            Object b = getter.invoke(second);
            if (a == null || b == null) {
                return a == null ? (b == null ? 0 : -1) : 1;
            }
            return a.compareTo(b);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
