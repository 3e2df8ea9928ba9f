/*
 * Treats a null or zero-length array as empty in the check below.
 */
package com.brarano.app.util;

public class ArrayUtils {

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
