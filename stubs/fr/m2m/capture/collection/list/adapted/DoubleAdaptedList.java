// Stand-in for the capture collections library (fr.m2m.capture.collection): double list whose elements are computed from their index on each read.
package fr.m2m.capture.collection.list.adapted;

import fr.m2m.capture.collection.list.FloatList;

import java.util.function.IntToDoubleFunction;

public class DoubleAdaptedList {

	private final int size;
	private final IntToDoubleFunction function;

	public DoubleAdaptedList(int size, IntToDoubleFunction function) {
		this.size = size;
		this.function = function;
	}

	/** @return the same elements as floats (computed on each read) */
	public FloatList asFloat() {
		return new FloatAdaptedList(size, index -> (float) function.applyAsDouble(index));
	}
}
