package fr.pelnenia.impact.core.utils.maths;

import java.util.stream.IntStream;

/**
 * Small numeric helpers: integer ranges usable in for-each loops, clamping, powers of two.
 */
public final class MathUtil {

	private MathUtil() {
	}

	/** 0, 1, ..., n-1 (nothing when n <= 0). */
	public static Iterable<Integer> count(int n) {
		return range(0, n);
	}

	/** 0, 1, ..., n-1 for a count held in a long (at most Integer.MAX_VALUE values). */
	public static Iterable<Integer> count(long n) {
		return range(0, (int) Math.min(Integer.MAX_VALUE, n));
	}

	/** Largest value of values (NaN when empty). */
	public static double max(double[] values) {
		double max = Double.NaN;
		for (double v : values)
			if (Double.isNaN(max) || v > max)
				max = v;
		return max;
	}

	/** from, from+1, ..., to-1. */
	public static Iterable<Integer> range(int from, int to) {
		return range(from, to, 1);
	}

	/** from, from+step, ... while below to (above to for a negative step). */
	public static Iterable<Integer> range(int from, int to, int step) {
		if (step == 0)
			throw new IllegalArgumentException("step 0");
		return () -> IntStream.iterate(from, i -> step > 0 ? i < to : i > to, i -> i + step).iterator();
	}

	public static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	public static long clamp(long value, long min, long max) {
		return Math.max(min, Math.min(max, value));
	}

	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	public static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	/** Largest power of two <= n (1 for n <= 1). */
	public static int floorPow2(int n) {
		return n <= 1 ? 1 : Integer.highestOneBit(n);
	}

	/** Smallest power of two >= n (1 for n <= 1). */
	public static int ceilPow2(int n) {
		if (n <= 1)
			return 1;
		int f = Integer.highestOneBit(n);
		return f == n ? n : f << 1;
	}
}
