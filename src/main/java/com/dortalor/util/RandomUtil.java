/*
 * Wraps one shared java.util.Random so callers can draw ints, booleans and longs.
 */
package com.dortalor.util;

import java.util.Random;

public class RandomUtil {
	private static final Random random = new Random();

	public static int getRandInt() {
		return random.nextInt();
	}

	/**
	 * Returns 0 to limit - 1, and limit must be positive.
	 */
	public static int getRandInt(int limit) {
		return random.nextInt(limit);
	}

	public static Boolean getRandBoolean() {
		return random.nextBoolean();
	}

	public static Long getRandLong() {
		return random.nextLong();
	}

}
