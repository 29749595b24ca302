/*
 * Static helpers for null-tolerant equality and ordering, and for converting between primitive and
 * boxed long and int arrays.
 */
package com.drarorel.industry.common.utils;

public class ObjectUtil {
    /**
     * 比较2个Object是否相等.
     */
    public static boolean isEquals(Object actual, Object expected) {
        // Two nulls count as equal. Otherwise actual's equals decides.
        return (actual == null ? expected == null : actual.equals(expected));
    }

    /**
     * 类型转换.
     */
    public static Long[] transformLongArray(long[] a) {
        Long[] result = new Long[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = a[i];
        }
        return result;
    }

    /**
     * A null element throws NullPointerException when it is unboxed.
     */
    public static long[] transformLongArray(Long[] a) {
        long[] result = new long[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = a[i];
        }
        return result;
    }

    public static Integer[] transformIntArray(int[] a) {
        Integer[] result = new Integer[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = a[i];
        }
        return result;
    }

    /**
     * As with longs, a null Integer element throws NullPointerException during unboxing.
     */
    public static int[] transformIntArray(Integer[] a) {
        int[] result = new int[a.length];
        for (int i = 0; i < a.length; i++) {
            result[i] = a[i];
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <V> int compare(V actual, V expected) {
        if (actual == null) {
            return expected == null ? 0 : -1;
        } else if (expected == null) {
            return 1;
        }

        Comparable<V> comparable = (Comparable<V>) actual;
        return comparable.compareTo(expected);
    }
}
