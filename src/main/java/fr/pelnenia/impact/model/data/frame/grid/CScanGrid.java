package fr.pelnenia.impact.model.data.frame.grid;

import fr.m2m.capture.collection.list.IntList;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.hal.settings.data.interfaces.base.ECoderInput;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.model.data.frame.grid.relecture.ARelectureGrid;
import fr.pelnenia.impact.model.data.frame.info.data.AtfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.AtfmProfileDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.TfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IImageGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.ISignalGridInfoAccessor;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;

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

	/**
	 * Places a frame the device delivered in the row of its scanning position (the first axis position of its coders, or
	 * its rank on a time axis):
	 * for each shot, the peak of the gate's signal (amplitude, and time from the gate's start). Only the grids of a
	 * recorded gate or of a TFM salvo take frames (a TFM salvo's frame holds the zone's image as its data 0, one shot:
	 * its brightest pixel, no time; an ATFM salvo's, its inspection zone's image as its data 29, its profile zone's as its data 30, whose
	 * grid takes in each column the depth of the frame's profile there);
	 * a frame outside the scanned positions is not placed.
	 */
	public void putFrame(IFrameAccess frames, int frameIdx) {
		boolean tfm = dataInfoAccessor instanceof TfmDataInfoAccessor;
		if (!tfm && (!(dataInfoAccessor instanceof GateDataInfoAccessor) || !(gridInfoAccessor instanceof ISignalGridInfoAccessor))) return;
		GateDataInfoAccessor data = tfm ? null : (GateDataInfoAccessor) dataInfoAccessor;
		int salvoId = dataInfoAccessor.getSalvoId();
		int gateId = !tfm ? data.getGate().getId() : dataInfoAccessor instanceof AtfmProfileDataInfoAccessor ? 30 : dataInfoAccessor instanceof AtfmDataInfoAccessor ? 29 : 0;
		IFrameAccess.IFrameInfo info = frames.getFrameInfo();
		if (salvoId >= info.getSalvoCount() || !info.hasSignalData(salvoId, gateId)) return;
		int x = scanningIndex(tfm ? ((TfmDataInfoAccessor) dataInfoAccessor).getModel() : data.getModel(), frames, frameIdx);
		if (x < 0 || x >= getXSize()) return;
		double period = tfm ? 0 : ((ISignalGridInfoAccessor) gridInfoAccessor).getSamplingPeriod();
		if (dataInfoAccessor instanceof AtfmProfileDataInfoAccessor) { // the profile zone's image: in each of its columns, the depth of the frame's profile
			float[] depths = profileDepths(((TfmDataInfoAccessor) dataInfoAccessor).getModel().getATFM(), frames.getSignal(frameIdx, salvoId, gateId, 0, 1));
			for (int column = 0; column < depths.length; column++) putFrameData(x, column, frameIdx, 0, depths[column], 0);
			return;
		}
		for (int shot = 0; shot < info.getShotCount(salvoId); shot++) {
			float[] signal = frames.getSignal(frameIdx, salvoId, gateId, shot, 1);
			int peak = 0;
			for (int k = 1; k < signal.length; k++)
				if (Math.abs(signal[k]) > Math.abs(signal[peak])) peak = k;
			if (signal.length > 0) putFrameData(x, shot, frameIdx, shot, Math.abs(signal[peak]), tfm ? 0 : data.getGate().getStart(shot) + peak * period);
		}
	}

	/** The profile of an ATFM salvo's profile zone image (its pixels row by row): in each column, the depth of its brightest pixel. */
	public static float[] profileDepths(ATFM atfm, float[] profile) {
		int columns = atfm.getZoneProfileFtpInfo().getCountOfPixelX();
		int rows = Math.min(atfm.getZoneProfileFtpInfo().getCountOfPixelY(), profile.length / columns);
		float[] depths = new float[columns];
		for (int c = 0; c < columns; c++) {
			int best = 0;
			for (int r = 1; r < rows; r++) if (profile[r * columns + c] > profile[best * columns + c]) best = r;
			depths[c] = (float) (atfm.getZoneProfileDepth() + ((best + 0.5) / Math.max(1, rows) - 0.5) * atfm.getZoneProfileHeight());
		}
		return depths;
	}

	/**
	 * Row of a frame: on a time axis, the index of the time of the device's timer (input 3, ms) when it was taken, as
	 * C1 reads it; else the index of the first axis position of its coders, -1 when they give none.
	 */
	static int scanningIndex(IImmutableModelImpact model, IFrameAccess frames, int frameIdx) {
		MotionTrajectory trajectory = model.getMotionTrajectory();
		final int[] coders = frames.getCoderValues(frameIdx);
		if (trajectory != null && trajectory.getFirstAxis() instanceof TrajectoryTimeAxis)
			return (int) Math.round(model.getFirstAxisPositionAccessor().getIndex(coders[ECoderInput.INPUT_TIME.getIdx()] / 1000.0));
		Double position = model.getFirstAxisPositionExtractor().getPosition(0, new IntList() {
			@Override
			public int size() {
				return coders.length;
			}

			@Override
			public int get(int index) {
				return coders[index];
			}
		});
		return position == null ? -1 : (int) Math.round(model.getFirstAxisPositionAccessor().getIndex(position));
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
		int first = -1;
		int last = -1;
		int empty = 0;
		for (int x = 0; x < getXSize(); x++) {
			boolean any = false;
			for (int y = 0; y < getYSize() && !any; y++) any = isInWindow(x, y);
			if (any) {
				if (first < 0) first = x;
				last = x;
			}
		}
		for (int x = first + 1; x <= last; x++) {
			boolean any = false;
			for (int y = 0; y < getYSize() && !any; y++) any = isInWindow(x, y);
			if (!any) empty++;
		}
		return last < 0 ? 0 : empty / (double) (last - first + 1);
	}

	@Override
	public synchronized void reset() {
		clear();
	}
}
