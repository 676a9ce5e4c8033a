package fr.pelnenia.impact.core;

import java.util.Objects;

/**
 * Key of two values for node maps (equal when both values are equal).
 */
public final class MapKey2<A, B> {
	private final A a;
	private final B b;

	public MapKey2(A a, B b) {
		this.a = a;
		this.b = b;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MapKey2<?, ?> && Objects.equals(a, ((MapKey2<?, ?>) o).a) && Objects.equals(b, ((MapKey2<?, ?>) o).b);
	}

	@Override
	public int hashCode() {
		return Objects.hash(a, b);
	}

	@Override
	public String toString() {
		return "(" + a + ", " + b + ")";
	}
}
