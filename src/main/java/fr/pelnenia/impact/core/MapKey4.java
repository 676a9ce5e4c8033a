package fr.pelnenia.impact.core;

import java.util.Arrays;

/**
 * Key of four values for node maps (equal when all values are equal).
 */
public final class MapKey4<A, B, C, D> {
	private final Object[] values;

	public MapKey4(A a, B b, C c, D d) {
		this.values = new Object[] { a, b, c, d };
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MapKey4<?, ?, ?, ?> && Arrays.equals(values, ((MapKey4<?, ?, ?, ?>) o).values);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(values);
	}

	@Override
	public String toString() {
		return Arrays.toString(values);
	}
}
