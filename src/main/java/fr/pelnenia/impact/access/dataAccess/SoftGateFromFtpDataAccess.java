/*
 * Narrows the peak of each TFM frame to a distance-and-depth zone set as soft gate. setSoftGate
 * keeps that zone beside the parent's soft gate settings, and getPeakData asks
 * FtpDataAccess.getPeakIn for the peak inside the zone's bounds. With no zone, the source's own
 * peak is returned.
 */
package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.dataAccess.base.FloatingGateStruct;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.uimodel.DistanceAndDepthRange;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.io.IOException;

/**
 * Soft gate (soft gate 0) over TFM images: with a distance-and-depth soft gate, the peak of a frame
 * is its brightest pixel inside the zone; otherwise the image's peak.
 */
public class SoftGateFromFtpDataAccess extends SoftGateDataAccess {

	private DistanceAndDepthRange zone;

	public SoftGateFromFtpDataAccess(IDataAccess ftpDataAccess) {
		super(ftpDataAccess);
	}

	@Override
	public boolean setSoftGate(Range range, EnumModeDetection detection, Threshold threshold, double gainSoft,
			FloatingGateStruct floatingGate, FloatList startList, FloatList endList) {
		// Kept so the new zone can be compared with the one it replaces.
		DistanceAndDepthRange previous = zone;
		zone = range instanceof DistanceAndDepthRange ? (DistanceAndDepthRange) range : null;
		// The parent's change key does not contain the range, so a zone change alone must be
		// detected here.
		boolean changed = super.setSoftGate(range, detection, threshold, gainSoft, floatingGate, startList, endList);
		return changed || !sameZone(previous, zone);
	}

	private static boolean sameZone(DistanceAndDepthRange a, DistanceAndDepthRange b) {
		// Two nulls count as the same zone, a single null as a change; the bounds are compared
		// exactly.
		if (a == null || b == null) return a == b;
		return a.getStartDistance() == b.getStartDistance() && a.getEndDistance() == b.getEndDistance()
				&& a.getStartDepth() == b.getStartDepth() && a.getEndDepth() == b.getEndDepth();
	}

	@Override
	public boolean resetSoftGate() {
		zone = null;
		return super.resetSoftGate();
	}

	@Override
	public boolean isPeakDataStored() {
		// Unlike the parent, this does not depend on stored signals, since zone peaks come from
		// the source.
		return source.isPeakDataStored();
	}

	@Override
	public ISampleData getPeakData(int frameId, int shotIndex) throws IOException {
		// A soft gate whose range is not a distance-and-depth zone still gives the source's peak,
		// not a recomputed one.
		if (!isSoftGateSet() || zone == null) return source.getPeakData(frameId, shotIndex);
		// The shot index is not used for a zone peak, and a source of any other type gives no
		// peak.
		if (!(source instanceof FtpDataAccess)) return ARegularSignalData.Sample.INVALID;
		return ((FtpDataAccess) source).getPeakIn(frameId, zone.getStartDistance(), zone.getEndDistance(), zone.getStartDepth(), zone.getEndDepth());
	}
}
