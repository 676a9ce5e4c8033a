package fr.pelnenia.impact.model.data.frame.grid.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.indexer.IIbstDataIndexer;
import fr.pelnenia.impact.model.data.frame.grid.base.IProgressiveGrid;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.util.Arrays;

/**
 * Grid of a review view, rows by columns, filled from the recorded shots: each cell keeps the
 * frame and shot it was filled from, a value and a time. Writes outside the grid are ignored.
 */
public abstract class ARelectureGrid implements IProgressiveGrid {

	/** Keeps the global indexes a grid is built from. */
	public interface IFilter {
		boolean filter(IIbstDataIndexer dataIndexer, int globalIndex);
	}

	private final int rowCount;
	private final int columnCount;
	private final int[] frameIds;
	private final int[] shotIndexes;
	private final float[] values;
	private final float[] times;
	private final boolean[] inWindow;

	protected ARelectureGrid(int rowCount, int columnCount) {
		this.rowCount = Math.max(0, rowCount);
		this.columnCount = Math.max(0, columnCount);
		int n = this.rowCount * this.columnCount;
		frameIds = new int[n];
		shotIndexes = new int[n];
		values = new float[n];
		times = new float[n];
		inWindow = new boolean[n];
		Arrays.fill(frameIds, -1);
		Arrays.fill(shotIndexes, -1);
		Arrays.fill(values, Float.NaN);
		Arrays.fill(times, Float.NaN);
	}

	/** @return the filter keeping the global indexes of one skew (sequence); all of them with one shot a sequence (a linear scan: its sequences are the columns) */
	public static IFilter buildFilter(IIbstDataIndexer dataIndexer, final int skewIndex) {
		return (indexer, globalIndex) -> indexer.getShotMaxCount() == 1 || indexer.getSequenceIndex(globalIndex) == skewIndex;
	}

	private int cell(int row, int column) {
		return row < 0 || row >= rowCount || column < 0 || column >= columnCount ? -1 : row * columnCount + column;
	}

	protected void setFrameData(int row, int column, int frameId, int shotIndex, double value, double time) {
		int cell = cell(row, column);
		if (cell < 0) return;
		frameIds[cell] = frameId;
		shotIndexes[cell] = shotIndex;
		values[cell] = (float) value;
		times[cell] = (float) time;
	}

	/** Empties every cell. */
	protected void clear() {
		Arrays.fill(frameIds, -1);
		Arrays.fill(shotIndexes, -1);
		Arrays.fill(values, Float.NaN);
		Arrays.fill(times, Float.NaN);
		Arrays.fill(inWindow, false);
	}

	protected void addInWindow(int row, int column) {
		int cell = cell(row, column);
		if (cell >= 0) inWindow[cell] = true;
	}

	@Override public int getRowCount() { return rowCount; }
	@Override public int getColumnCount() { return columnCount; }

	@Override
	public boolean isInWindow(int row, int column) {
		int cell = cell(row, column);
		return cell >= 0 && inWindow[cell];
	}

	@Override
	public float getValue(int row, int column) {
		int cell = cell(row, column);
		return cell < 0 ? Float.NaN : values[cell];
	}

	@Override
	public float getTime(int row, int column) {
		int cell = cell(row, column);
		return cell < 0 ? Float.NaN : times[cell];
	}

	@Override
	public int getFrameId(int row, int column) {
		int cell = cell(row, column);
		return cell < 0 ? -1 : frameIds[cell];
	}

	@Override
	public int getShotIndex(int row, int column) {
		int cell = cell(row, column);
		return cell < 0 ? -1 : shotIndexes[cell];
	}

	/** Keeps the shots of a C-scan over the scanning and increment axes. */
	interface IShotFilter {
		boolean keep(IIbstDataIndexer dataIndexer, int globalIndex);
	}

	/**
	 * Fills a grid of one row per scanning index and one column per increment index with the
	 * peaks of the kept shots of the skew: a cell keeps the highest peak of the shots that fall
	 * in it. An interrupted thread stops the filling (cancellation), polled once per frame.
	 */
	static void fillScanningIncrementGrid(ARelectureGrid grid, IDataAccess dataAccess, IIbstDataIndexer dataIndexer,
			int skewIndex, IShotFilter shotFilter) throws Exception {
		final IFilter skewFilter = buildFilter(dataIndexer, skewIndex);
		final int shotCount = dataAccess.getShotCount();
		for (final IntIterator iFrameId = dataAccess.getFrameIds().iterator(); iFrameId.hasNext(); ) {
			final int frameId = iFrameId.next();
			if (Thread.currentThread().isInterrupted()) throw new java.util.concurrent.CancellationException();
			for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
				final int globalIndex = dataIndexer.getFrameShotGlobalIndex(dataAccess, frameId, shotIndex);
				if (globalIndex < dataIndexer.getGlobalIndexMaxCount() && skewFilter.filter(dataIndexer, globalIndex)
						&& shotFilter.keep(dataIndexer, globalIndex)) {
					final ISampleData peak = dataAccess.getPeakData(frameId, shotIndex);
					if (!peak.isValid()) continue;
					final int row = dataIndexer.getScanningIndex(globalIndex);
					final int column = dataIndexer.getIncrementIndex(globalIndex);
					if (!grid.isInWindow(row, column) || peak.getValue() > grid.getValue(row, column)) {
						grid.setFrameData(row, column, frameId, shotIndex, peak.getValue(), peak.getTime());
						grid.addInWindow(row, column);
					}
				}
			}
		}
	}
}
