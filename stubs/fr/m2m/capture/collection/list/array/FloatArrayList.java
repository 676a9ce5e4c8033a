// Stand-in for the capture collections library (fr.m2m.capture.collection): float list over an array (not copied).
package fr.m2m.capture.collection.list.array;

import fr.m2m.capture.collection.list.FloatList;

public class FloatArrayList extends FloatList {

	private final float[] values;

	public FloatArrayList(float[] values) {
		this.values = values;
	}

	@Override
	public int size() {
		return values.length;
	}

	@Override
	public float get(int index) {
		return values[index];
	}
}
