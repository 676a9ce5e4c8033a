package fr.pelnenia.impact.access.dataAccess;

import fr.pelnenia.impact.access.CaptureGateUtil;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.io.IOException;
import java.util.Map;

/**
 * Soft gate of a synchronised gate, searched in the digitized signal: its window is given from the
 * echo found by the synchronising gate in the same shot (the gate of that id in the map of gates
 * already opened). Shots where the synchronising gate found no echo have no soft gate peak.
 */
public class SynchronizedSoftGateFromDigitDataAccess extends SoftGateFromDigitDataAccess {

	private final Impact impact;
	private final int salvoId;
	private final int gateId;
	private final Map<Integer, IDataAccess> gateDataAccessMap;

	public SynchronizedSoftGateFromDigitDataAccess(Impact impact, int salvoId, int gateId, Map<Integer, IDataAccess> gateDataAccessMap,
			IDataAccess digitDataAccess, IDataAccess gateDataAccess) {
		super(digitDataAccess, gateDataAccess);
		this.impact = impact;
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.gateDataAccessMap = gateDataAccessMap;
	}

	@Override
	protected float getOffset(int frameId, int shotIndex) throws IOException {
		IDataAccess synchronizing = gateDataAccessMap.get(CaptureGateUtil.getSynchronizingGateId(impact, salvoId, gateId));
		if (synchronizing == null) return 0f;
		ISampleData echo = synchronizing.getPeakData(frameId, shotIndex);
		return echo.isValid() ? (float) echo.getTime() : Float.NaN;
	}
}
