/*
 * Maps each recorded frame and shot of a salvo to one cell of a four-level grid (increment,
 * scanning, sequence, shot), and maps a cell back to its coordinates. The constructor runs
 * updateOffset, which reads the sequence and shot counts from the salvo and builds one Axis for
 * each trajectory axis. Every other method reads these fields, so updateOffset must be called
 * again after the trajectory or the offsets change. getFrameShotGlobalIndex places a frame by
 * asking each Axis for its position index. fillGlobalIndexGrids runs it over all frames to build
 * maps from a global index back to its frame and shot.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.access.CaptureTFMUtil;
import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.merge.IMergedManager;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;

import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Indexer of a salvo recorded along the motion trajectory. Scanning index: in time mode the frame's
 * rank (frame id), up to duration / step + 1 positions; on a coder, the position of the first axis
 * plus the analysis scan offset, rounded to whole steps from its start. Increment index: the
 * position of the second axis plus the analysis index offset when it is on a coder, else 0. A
 * frame's shots are the salvo's sequences (skew planes) of shotMax shots: frame shot s is shot
 * s % shotMax of sequence s / shotMax.
 */
public class BasicIbstDataIndexer implements IIbstDataIndexer {

	/**
	 * One axis of the grid: index = round((position - start) / step) over count positions; by
	 * frame, the index is the frame id; without extractor, every frame is at index 0.
	 */
	private static final class Axis {
		/**
		 * The positions are start, start + step, and so on for count values. The step is negative
		 * only for a coder axis that runs from a larger position to a smaller one.
		 */
		final double start;
		final double step;
		final int count;
		final IPositionExtractor extractor;
		final boolean byFrame;

		Axis(double start, double step, int count, IPositionExtractor extractor, boolean byFrame) {
			this.start = start;
			// A zero step would make index() divide by zero, so it is replaced by 1.
			this.step = step == 0 ? 1 : step;
			// There is always at least one position, so the product in getGlobalIndexMaxCount is
			// never 0.
			this.count = Math.max(1, count);
			this.extractor = extractor;
			this.byFrame = byFrame;
		}

		/** @return the index of a frame, -1 when unknown or outside the axis */
		int index(IDataAccess dataAccess, int frameId) throws IOException {
			int index;
			if (byFrame) {
				index = frameId;
			} else if (extractor == null) {
				index = 0;
			} else {
				// The extractor turns the frame's timer and coder values into a position on this
				// axis. A null or NaN position means the frame has no usable position.
				Double position = extractor.getPosition(dataAccess.getTimer(frameId), dataAccess.getCoders(frameId));
				if (position == null || position.isNaN()) return -1;
				// Rounds to the nearest step. With start 10 and step 2, position 15.1 gives
				// round(2.55) = 3. With step -2, position 6 gives round(2) = 2, counting down from
				// start.
				index = (int) Math.round((position - start) / step);
			}
			// Any index outside 0..count-1 becomes -1, including a frame id beyond the count of a
			// frame-rank axis.
			return index >= 0 && index < count ? index : -1;
		}
	}

	protected final Impact impact;
	protected final int salvoId;
	private final boolean hardwareAxisInversion;
	private final boolean snapshot;
	private final boolean oneShot;
	/**
	 * These four fields are replaced by each call to updateOffset and are read by every index
	 * method.
	 */
	private Axis scanningAxis;
	private Axis incrementAxis;
	private int sequenceMaxCount;
	private int shotMaxCount;

	/**
	 * @param snapshot a single frame: one scanning and one increment position
	 * @param oneShot the data has one value per frame (profiles, a TFM or ATFM salvo's image): one sequence of one shot
	 */
	protected BasicIbstDataIndexer(Impact impact, int salvoId, boolean hardwareAxisInversion, boolean snapshot, boolean oneShot) {
		this.impact = impact;
		this.salvoId = salvoId;
		this.hardwareAxisInversion = hardwareAxisInversion;
		this.snapshot = snapshot;
		this.oneShot = oneShot;
		// Fills the axes and counts here, before any other method reads them.
		updateOffset();
	}

	public static IIbstDataIndexer build(Impact impact, int salvoId, IMergedManager mergeManager, boolean hardwareAxisInversion) {
		// A salvo for which CaptureTFMUtil.isFtp or CaptureAtfmUtil.isAtfm holds is indexed as
		// oneShot: one sequence of one shot per frame.
		return new BasicIbstDataIndexer(impact, salvoId, hardwareAxisInversion, false, CaptureTFMUtil.isFtp(impact, salvoId) || CaptureAtfmUtil.isAtfm(impact, salvoId));
	}

	@Override
	public void updateOffset() {
		Rafale rafale = impact.getCalibration().getRafales().getRafale().get(salvoId);
		// Counts below 1 become 1, so the division and modulo in the decode methods never divide
		// by zero.
		sequenceMaxCount = oneShot ? 1 : Math.max(1, ImpactTools.getSequenceCount(rafale));
		shotMaxCount = oneShot ? 1 : Math.max(1, ImpactTools.getShotCount(rafale));
		// Snapshot axes have one position and no extractor, so every frame lands at increment 0,
		// scanning 0.
		if (snapshot) {
			scanningAxis = new Axis(0, 1, 1, null, false);
			incrementAxis = new Axis(0, 1, 1, null, false);
			return;
		}
		// A missing link anywhere in reglage, motion or trajectory gives a null trajectory. That
		// falls through to a one-position frame-rank scanning axis and a one-position increment
		// axis, so only frame id 0 is on the grid.
		MotionTrajectory trajectory = impact.getReglage() == null || impact.getReglage().getMotion() == null ? null : impact.getReglage().getMotion().getTrajectory();
		TrajectoryAxis first = trajectory == null ? null : trajectory.getFirstAxis();
		if (first instanceof TrajectoryEncodedAxis) {
			// A coder first axis positions frames through the scanning extractor, which is given
			// the analysis scan offset and the hardware inversion flag.
			scanningAxis = encodedAxis((TrajectoryEncodedAxis) first, GekkoPosUtil.getScanningPositionExtractor(impact, ImpactReferenceTools.computeAnalysisScanOffset(impact, salvoId), hardwareAxisInversion));
		} else {
			TrajectoryTimeAxis time = first instanceof TrajectoryTimeAxis ? (TrajectoryTimeAxis) first : null;
			// Duration 10 with step 0.5 gives floor(20 + 1e-9) + 1 = 21 positions. The 1e-9 stops
			// a quotient such as 19.9999999 from flooring to 19. A missing axis, or a non-positive
			// step or duration, gives 1.
			int count = time != null && time.getStep() > 0 && time.getDuration() > 0 ? (int) Math.floor(time.getDuration() / time.getStep() + 1e-9) + 1 : 1;
			scanningAxis = new Axis(0, 1, count, null, true);
		}
		TrajectoryAxis second = trajectory == null ? null : trajectory.getSecondAxis();
		// Only a coder second axis gives increment positions. Any other kind puts every frame at
		// increment 0.
		if (second instanceof TrajectoryEncodedAxis)
			incrementAxis = encodedAxis((TrajectoryEncodedAxis) second, GekkoPosUtil.getIncrementPositionExtractor(impact, ImpactReferenceTools.computeAnalysisIndexOffset(impact, salvoId), hardwareAxisInversion));
		else
			incrementAxis = new Axis(0, 1, 1, null, false);
	}

	private static Axis encodedAxis(TrajectoryEncodedAxis axis, IPositionExtractor extractor) {
		// The step magnitude comes from the model (1 when it is 0) and takes the sign of end -
		// start. Start 0, end -10, step 2 gives step -2 and floor(10 / 2 + 1e-9) + 1 = 6
		// positions.
		double step = Math.abs(axis.getStep()) > 0 ? Math.abs(axis.getStep()) : 1;
		if (axis.getEnd() < axis.getStart()) step = -step;
		int count = (int) Math.floor(Math.abs(axis.getEnd() - axis.getStart()) / Math.abs(step) + 1e-9) + 1;
		return new Axis(axis.getStart(), step, count, extractor, false);
	}

	@Override public int getIncrementMaxCount() { return incrementAxis.count; }
	@Override public int getScanningMaxCount() { return scanningAxis.count; }
	@Override public int getSequenceMaxCount() { return sequenceMaxCount; }
	@Override public int getShotMaxCount() { return shotMaxCount; }

	@Override
	public int getGlobalIndexMaxCount() {
		// This is the length the frame and shot maps need. For example, 3 increments, 100 scanning
		// positions, 2 sequences and 16 shots give 9600.
		return incrementAxis.count * scanningAxis.count * sequenceMaxCount * shotMaxCount;
	}

	@Override
	public int getGlobalIndex(int incrementIndex, int scanningIndex, int sequenceIndex, int shotIndex) {
		// Any coordinate outside its range gives -1 rather than an index that would fall in
		// another cell.
		if (incrementIndex < 0 || incrementIndex >= incrementAxis.count || scanningIndex < 0 || scanningIndex >= scanningAxis.count
				|| sequenceIndex < 0 || sequenceIndex >= sequenceMaxCount || shotIndex < 0 || shotIndex >= shotMaxCount)
			return -1;
		// With 100 scanning positions, 2 sequences and 16 shots, (1, 5, 1, 3) gives ((1 * 100 + 5)
		// * 2 + 1) * 16 + 3 = 3379.
		return ((incrementIndex * scanningAxis.count + scanningIndex) * sequenceMaxCount + sequenceIndex) * shotMaxCount + shotIndex;
	}

	/**
	 * These four decoders invert getGlobalIndex. With the sizes above, 3379 gives shot 3379 % 16 =
	 * 3, sequence 211 % 2 = 1, scanning (3379 / 32) % 100 = 5 and increment 3379 / 3200 = 1.
	 */
	@Override public int getShotIndex(int globalIndex) { return globalIndex % shotMaxCount; }
	@Override public int getSequenceIndex(int globalIndex) { return (globalIndex / shotMaxCount) % sequenceMaxCount; }
	@Override public int getScanningIndex(int globalIndex) { return (globalIndex / (shotMaxCount * sequenceMaxCount)) % scanningAxis.count; }
	@Override public int getIncrementIndex(int globalIndex) { return globalIndex / (shotMaxCount * sequenceMaxCount * scanningAxis.count); }

	/** Increment and scanning indexes of a frame (a snapshot puts every frame at 0, 0). */
	protected int[] getFrameIndexes(IDataAccess dataAccess, int frameId) throws IOException {
		// Increment comes first, then scanning, matching the first two arguments of
		// getGlobalIndex. Either may be -1.
		return new int[] { incrementAxis.index(dataAccess, frameId), scanningAxis.index(dataAccess, frameId) };
	}

	@Override
	public int getFrameShotGlobalIndex(IDataAccess dataAccess, int frameId, int shotIndex) throws IOException {
		int[] indexes = getFrameIndexes(dataAccess, frameId);
		// A frame's shots are its sequences laid end to end. With 16 shots per sequence, frame
		// shot 35 is sequence 35 / 16 = 2, shot 35 % 16 = 3.
		int globalIndex = getGlobalIndex(indexes[0], indexes[1], shotIndex / shotMaxCount, shotIndex % shotMaxCount);
		// An off-grid shot, including one of a frame whose axis index is -1, maps to one past the
		// last cell, which is above every in-grid index.
		return globalIndex < 0 ? getGlobalIndexMaxCount() : globalIndex;
	}

	@Override
	public void fillGlobalIndexGrids(IDataAccess dataAccess, int[] frameIdMap, int[] shotIndexMap) throws IOException {
		// Writes stay below the smaller of the grid size and the two map lengths, so a short map
		// is never written past its end.
		final int max = Math.min(getGlobalIndexMaxCount(), Math.min(frameIdMap.length, shotIndexMap.length));
		final int shotCount = dataAccess.getShotCount();
		// Frames are visited in the order of getFrameIds(). When two shots share a cell, the shot
		// of the later frame stays.
		for (int i = 0; i < dataAccess.getFrameIds().size(); i++) {
			int frameId = dataAccess.getFrameIds().get(i);
			for (int shot = 0; shot < shotCount; shot++) {
				int globalIndex = getFrameShotGlobalIndex(dataAccess, frameId, shot);
				// Off-grid shots come back as getGlobalIndexMaxCount() and fail this test, so
				// their cell is left as it was.
				if (globalIndex >= 0 && globalIndex < max) {
					frameIdMap[globalIndex] = frameId;
					shotIndexMap[globalIndex] = shot;
				}
			}
		}
	}

	@Override
	public int getGlobalIndexCount(int minInc, int maxInc, int minScan, int maxScan, int minSeq, int maxSeq, int minShot, int maxShot) {
		// Each range holds max - min values, with max exclusive. An empty or inverted range makes
		// the whole count 0.
		return Math.max(0, maxInc - minInc) * Math.max(0, maxScan - minScan) * Math.max(0, maxSeq - minSeq) * Math.max(0, maxShot - minShot);
	}

	@Override
	public Iterator<Integer> buildGlobalIndexIterator(final int minInc, final int maxInc, final int minScan, final int maxScan,
			final int minSeq, final int maxSeq, final int minShot, final int maxShot) {
		return new Iterator<Integer>() {
			// min, max and current are in grid order: increment, scanning, sequence, shot. current
			// starts at the first cell of the box.
			private final int[] min = { minInc, minScan, minSeq, minShot };
			private final int[] max = { maxInc, maxScan, maxSeq, maxShot };
			private final int[] current = min.clone();
			// An empty box has no first cell, so hasNext is false from the start.
			private boolean hasNext = getGlobalIndexCount(minInc, maxInc, minScan, maxScan, minSeq, maxSeq, minShot, maxShot) > 0;

			@Override
			public boolean hasNext() {
				return hasNext;
			}

			@Override
			public Integer next() {
				if (!hasNext) throw new NoSuchElementException();
				// Uses the same formula as getGlobalIndex with the current axis counts, so the
				// cells come out in increasing order.
				int result = ((current[0] * scanningAxis.count + current[1]) * sequenceMaxCount + current[2]) * shotMaxCount + current[3];
				int d = 3;
				// Works like an odometer: the shot digit goes up first. A digit that reaches its
				// max wraps to its min and carries to the left. With shots and sequences both in
				// [0, 2), (i, s, 0, 1) becomes (i, s, 1, 0).
				while (d >= 0 && ++current[d] >= max[d]) {
					current[d] = min[d];
					d--;
				}
				// A carry past the increment digit means the last cell has just been returned.
				hasNext = d >= 0;
				return result;
			}
		};
	}
}
