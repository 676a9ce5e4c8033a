// Stand-in for the capture collections library (fr.m2m.capture.collection): iterator over primitive ints.
package fr.m2m.capture.collection.iterator;

public abstract class IntIterator {

	public abstract boolean hasNext();

	public abstract int next();
}
