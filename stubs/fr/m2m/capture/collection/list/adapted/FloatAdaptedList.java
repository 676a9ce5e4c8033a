// Stand-in for the capture collections library (fr.m2m.capture.collection): float list whose elements are computed from their index on each read.
package fr.m2m.capture.collection.list.adapted;

import fr.m2m.capture.collection.list.FloatList;

public class FloatAdaptedList extends FloatList {

	/** Element of an index. */
	@FunctionalInterface
	public interface IntToFloatFunction {
		float applyAsFloat(int index);
	}

	private final int size;
	private final IntToFloatFunction function;

	public FloatAdaptedList(int size, IntToFloatFunction function) {
		this.size = size;
		this.function = function;
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public float get(int index) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException(index);
		}
		return function.applyAsFloat(index);
	}
}
