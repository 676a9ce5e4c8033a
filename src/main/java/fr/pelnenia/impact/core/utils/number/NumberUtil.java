/*
 * Adds or subtracts two boxed numbers through BigDecimal, then narrows the result back to the
 * boxed type of the first operand.
 */
package fr.pelnenia.impact.core.utils.number;

import java.math.BigDecimal;

/**
 * Arithmetic on boxed numbers, the result having the type of the first operand.
 */
public final class NumberUtil {

	private NumberUtil() {
	}

	public static <N extends Number> N add(N a, N b) {
		return convert(a, toBigDecimal(a).add(toBigDecimal(b)));
	}

	public static <N extends Number> N sub(N a, N b) {
		return convert(a, toBigDecimal(a).subtract(toBigDecimal(b)));
	}

	private static BigDecimal toBigDecimal(Number n) {
		if (n instanceof BigDecimal) return (BigDecimal) n;
		if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) {
			return BigDecimal.valueOf(n.longValue());
		}
		// Integer kinds go exactly through longValue; Float, Double and any other Number go
		// through doubleValue.
		return BigDecimal.valueOf(n.doubleValue());
	}

	@SuppressWarnings("unchecked")
	private static <N extends Number> N convert(N like, BigDecimal v) {
		// Narrowing drops the fraction and wraps on overflow: add(Integer 2, Double 0.6) gives 2,
		// and add(Integer.MAX_VALUE, 1) gives Integer.MIN_VALUE.
		if (like instanceof Integer) return (N) Integer.valueOf(v.intValue());
		if (like instanceof Long) return (N) Long.valueOf(v.longValue());
		if (like instanceof Short) return (N) Short.valueOf(v.shortValue());
		if (like instanceof Byte) return (N) Byte.valueOf(v.byteValue());
		if (like instanceof Float) return (N) Float.valueOf(v.floatValue());
		if (like instanceof BigDecimal) return (N) v;
		// Any type not listed above, Double included, comes back as a Double.
		return (N) Double.valueOf(v.doubleValue());
	}
}
