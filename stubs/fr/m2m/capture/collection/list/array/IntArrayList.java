// Stand-in for the capture collections library (fr.m2m.capture.collection): int list over an array (not copied).
package fr.m2m.capture.collection.list.array;

import fr.m2m.capture.collection.list.IntList;

public class IntArrayList extends IntList {

	private final int[] values;

	public IntArrayList(int[] values) {
		this.values = values;
	}

	@Override
	public int size() {
		return values.length;
	}

	@Override
	public int get(int index) {
		return values[index];
	}
}
