package fr.pelnenia.impact.model.data.frame.grid;

import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.ARelectureGrid;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IImageGridInfoAccessor;

/**
 * C-scan of a phased-array salvo during acquisition: one row (X) per scanning position, one
 * column (Y) per shot of the frames. Also the base of the other acquisition grids, which differ by
 * their columns.
 */
public class CScanGrid extends ARelectureGrid implements IFrameGrid {

	private final IImageGridInfoAccessor gridInfoAccessor;
	private final IDataInfoAccessor dataInfoAccessor;

	public CScanGrid(IImageGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor) {
		this(gridInfoAccessor, dataInfoAccessor, gridInfoAccessor.getShotCount());
	}

	protected CScanGrid(IImageGridInfoAccessor gridInfoAccessor, IDataInfoAccessor dataInfoAccessor, int columnCount) {
		super(gridInfoAccessor.getScanningCount(), columnCount);
		this.gridInfoAccessor = gridInfoAccessor;
		this.dataInfoAccessor = dataInfoAccessor;
	}

	public IImageGridInfoAccessor getGridInfoAccessor() {
		return gridInfoAccessor;
	}

	public IDataInfoAccessor getDataInfoAccessor() {
		return dataInfoAccessor;
	}

	@Override public int getXSize() { return getRowCount(); }
	@Override public int getYSize() { return getColumnCount(); }
	@Override public int getFrameIdAt(int x, int y) { return getFrameId(x, y); }

	@Override
	public synchronized void putFrameData(int x, int y, int frameId, int shotIndex, double value, double time) {
		setFrameData(x, y, frameId, shotIndex, value, time);
		addInWindow(x, y);
	}

	@Override
	public synchronized double getCoverageRate() {
		int filled = 0;
		for (int x = 0; x < getXSize(); x++)
			for (int y = 0; y < getYSize(); y++)
				if (isInWindow(x, y)) filled++;
		return getXSize() * getYSize() == 0 ? 0 : filled / (double) (getXSize() * getYSize());
	}

	@Override
	public synchronized double getDataLossRate() {
		int last = -1;
		int empty = 0;
		for (int x = 0; x < getXSize(); x++) {
			boolean any = false;
			for (int y = 0; y < getYSize() && !any; y++) any = isInWindow(x, y);
			if (any) last = x;
		}
		for (int x = 0; x <= last; x++) {
			boolean any = false;
			for (int y = 0; y < getYSize() && !any; y++) any = isInWindow(x, y);
			if (!any) empty++;
		}
		return last < 0 ? 0 : empty / (double) (last + 1);
	}

	@Override
	public synchronized void reset() {
		clear();
	}
}
