package fr.pelnenia.impact.core.utils.number;

import java.math.BigDecimal;

/**
 * Arithmetic on boxed numbers, the result having the type of the first operand.
 */
public final class NumberUtil {

	private NumberUtil() {
	}

	public static <N extends Number> N add(N a, N b) {
		return convert(a, BigDecimal.valueOf(a.doubleValue()).add(BigDecimal.valueOf(b.doubleValue())));
	}

	public static <N extends Number> N sub(N a, N b) {
		return convert(a, BigDecimal.valueOf(a.doubleValue()).subtract(BigDecimal.valueOf(b.doubleValue())));
	}

	@SuppressWarnings("unchecked")
	private static <N extends Number> N convert(N like, BigDecimal v) {
		if (like instanceof Integer) return (N) Integer.valueOf(v.intValue());
		if (like instanceof Long) return (N) Long.valueOf(v.longValue());
		if (like instanceof Short) return (N) Short.valueOf(v.shortValue());
		if (like instanceof Byte) return (N) Byte.valueOf(v.byteValue());
		if (like instanceof Float) return (N) Float.valueOf(v.floatValue());
		if (like instanceof BigDecimal) return (N) v;
		return (N) Double.valueOf(v.doubleValue());
	}
}
