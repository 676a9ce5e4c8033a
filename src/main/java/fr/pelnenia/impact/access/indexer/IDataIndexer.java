package fr.pelnenia.impact.access.indexer;

/**
 * Flattens multi-dimensional indexes into one global index.
 */
public interface IDataIndexer {

	/** @return the global index of the indexes (one per dimension), -1 when one is out of range */
	int getGlobalIndex(int[] indices);
}
