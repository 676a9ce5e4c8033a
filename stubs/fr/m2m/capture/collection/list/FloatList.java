// Stand-in for the capture collections library (fr.m2m.capture.collection): read-only list of primitive floats.
package fr.m2m.capture.collection.list;

public abstract class FloatList {

	public abstract int size();

	public abstract float get(int index);
}
