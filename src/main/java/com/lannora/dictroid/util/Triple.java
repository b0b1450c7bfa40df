/*
 * Holds three values in public final fields, with equality and hashing based on all three in
 * order, so a Triple can serve as a composite map or set key; of builds one with the types
 * inferred.
 */
package com.lannora.dictroid.util;

/**
 * Object that stores three objects of different (or same) class type
 */
public class Triple<F, S, T> {
    public final F first;
    public final S second;
    public final T third;

    public Triple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Triple)) return false;
        Triple<?, ?, ?> p;
        try {
            p = (Triple<?, ?, ?>) o;
        } catch (ClassCastException e) {
            return false;
        }
        return first.equals(p.first) && second.equals(p.second) && third.equals(p.third);
    }

    @Override
    public int hashCode() {
        // Folds the three hashes in order, so swapping elements usually changes the result; for
        // hashes 1, 2 and 3 this gives ((17*31+1)*31+2)*31+3 = 507473.
        int result = 17;
        result = 31 * result + first.hashCode();
        result = 31 * result + second.hashCode();
        result = 31 * result + third.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Elements are separated by single spaces, for example Triple{a 1 true}.
        return "Triple{" + first + " " + second + " " + third + "}";
    }

    public static <A, B, C> Triple<A, B, C> of(A a, B b, C c) {
        return new Triple<>(a, b, c);
    }
}
