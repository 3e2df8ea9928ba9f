/*
 * Draws random ints from one shared generator.
 */
package com.brarano.app.util;

import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    /** A number from min to max, both included. */
    public static int nextInt(int min, int max) {
        // nextInt gives 0 to max-min, e.g. (3, 5) gives 3, 4 or 5.
        return min + random.nextInt(max - min + 1);
    }
}
