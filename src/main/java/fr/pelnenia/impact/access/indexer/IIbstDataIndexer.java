package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;

import java.io.IOException;
import java.util.Iterator;

/**
 * Places the recorded shots on the grid of a salvo: increment (second axis), scanning (first
 * axis), sequence (skew plane) and shot. The global index of (increment, scanning, sequence, shot)
 * is ((increment * scanningMax + scanning) * sequenceMax + sequence) * shotMax + shot.
 */
public interface IIbstDataIndexer {

	int getIncrementMaxCount();

	int getScanningMaxCount();

	int getSequenceMaxCount();

	int getShotMaxCount();

	/** @return the number of global indexes (product of the four maxima) */
	int getGlobalIndexMaxCount();

	/** @return the global index, -1 when a coordinate is out of its range */
	int getGlobalIndex(int incrementIndex, int scanningIndex, int sequenceIndex, int shotIndex);

	int getIncrementIndex(int globalIndex);

	int getScanningIndex(int globalIndex);

	int getSequenceIndex(int globalIndex);

	int getShotIndex(int globalIndex);

	/**
	 * @return the global index of a shot of a recorded frame, getGlobalIndexMaxCount() (or more)
	 *         when the shot falls outside the grid
	 */
	int getFrameShotGlobalIndex(IDataAccess dataAccess, int frameId, int shotIndex) throws IOException;

	/**
	 * Writes, at the global index of every recorded shot, its frame id and shot index. Cells of
	 * global indexes without shot are left untouched; a later frame overwrites an earlier one.
	 */
	void fillGlobalIndexGrids(IDataAccess dataAccess, int[] frameIdMap, int[] shotIndexMap) throws IOException;

	/** @return the global indexes of the domain (max bounds exclusive), in increasing order */
	Iterator<Integer> buildGlobalIndexIterator(int minInc, int maxInc, int minScan, int maxScan, int minSeq, int maxSeq, int minShot, int maxShot);

	/** @return the number of global indexes of the domain (max bounds exclusive) */
	int getGlobalIndexCount(int minInc, int maxInc, int minScan, int maxScan, int minSeq, int maxSeq, int minShot, int maxShot);

	/** Reads the axis definitions of the model again (after a change of offsets). */
	void updateOffset();
}
