package com.lannora.dictroid.util;

public class EqualityUtils {

    private EqualityUtils() {
    }

    /**
     * Two nulls are equal; a null and a non-null value are not.
     */
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
