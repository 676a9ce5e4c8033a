// Stand-in for the capture collections library (fr.m2m.capture.collection): doubles computed on first read of their index, then kept.
package fr.m2m.capture.collection.lazy;

import java.util.HashMap;
import java.util.Map;
import java.util.function.DoubleSupplier;

public class DoubleListLazy {

	private final Map<Integer, Double> values = new HashMap<>();

	public synchronized double computeIfAbsent(int index, DoubleSupplier supplier) {
		Double v = values.get(index);
		if (v == null) {
			v = supplier.getAsDouble();
			values.put(index, v);
		}
		return v;
	}
}
