// Stand-in for the capture collections library (fr.m2m.capture.collection): read-only list of primitive ints.
package fr.m2m.capture.collection.list;

import fr.m2m.capture.collection.iterator.IntIterator;

import java.util.NoSuchElementException;

/**
 * In this stub, contains scans from index 0, and the iterator rereads size() on each hasNext.
 */
public abstract class IntList {

	public abstract int size();

	public abstract int get(int index);

	public boolean contains(int value) {
		for (int i = 0; i < size(); i++) {
			if (get(i) == value) {
				return true;
			}
		}
		return false;
	}

	public IntIterator iterator() {
		return new IntIterator() {
			private int next;

			@Override
			public boolean hasNext() {
				return next < size();
			}

			@Override
			public int next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				return get(next++);
			}
		};
	}
}
