/*
 * Flattens a tuple of indexes into one row-major global index over fixed dimensions, with the last
 * dimension varying fastest.
 */
package fr.pelnenia.impact.access.indexer;

/**
 * Row-major flattening: with dimensions {2, 3, 4}, indexes {1, 2, 3} give (1 * 3 + 2) * 4 + 3 = 23.
 */
public class DataIndexer implements IDataIndexer {

	private final int[] dimensions;

	public DataIndexer(int[] dimensions) {
		// The array is cloned, so later changes to the caller's array do not alter the dimensions.
		this.dimensions = dimensions.clone();
	}

	public DataIndexer(int firstCount, int secondCount, int thirdCount) {
		this(new int[] { firstCount, secondCount, thirdCount });
	}

	@Override
	public int getGlobalIndex(int[] indices) {
		if (indices.length != dimensions.length) throw new IllegalArgumentException("Expected " + dimensions.length + " indexes");
		int globalIndex = 0;
		for (int i = 0; i < dimensions.length; i++) {
			// Any out-of-range coordinate returns -1 at once, before it can enter the sum.
			if (indices[i] < 0 || indices[i] >= dimensions[i]) return -1;
			globalIndex = globalIndex * dimensions[i] + indices[i];
		}
		return globalIndex;
	}
}
