package fr.pelnenia.impact.model.data.frame.data;

import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.uimodel.EnumScanType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the acquisition displays read from the frames being received: the gates and their last
 * peaks, the last TFM and adaptive TFM images of each salvo, and the grids filled for the views
 * (by salvo, gate and scan type, in the order they were put).
 */
public class DataAccessorProvider {

	/** Gives the last TFM image received for each salvo. */
	public interface IFtpDataAccessor {
		/** @return the last image of the salvo, null before the first frame */
		FTPData getFtpData(int salvoId);
	}

	private final Map<Integer, FTPData> ftpData = new HashMap<>();
	private final Map<Integer, ATFMData> atfmData = new HashMap<>();
	private final Map<String, IFrameGrid> grids = new LinkedHashMap<>();
	private final Map<String, EnumScanType> gridTypes = new HashMap<>();
	private final GateDataAccessor gateDataAccessor = new GateDataAccessor();

	private final IFtpDataAccessor ftpDataAccessor = salvoId -> {
		synchronized (DataAccessorProvider.this) {
			return ftpData.get(salvoId);
		}
	};

	private final ATFMDataAccessor atfmDataAccessor = new ATFMDataAccessor() {
		@Override
		public ATFMData getAtfmData(int salvoId) {
			synchronized (DataAccessorProvider.this) {
				return atfmData.get(salvoId);
			}
		}
	};

	public GateDataAccessor getGateDataAccessor() {
		return gateDataAccessor;
	}

	public IFtpDataAccessor getFtpDataAccessor() {
		return ftpDataAccessor;
	}

	public ATFMDataAccessor getAtfmDataAccessor() {
		return atfmDataAccessor;
	}

	private static String key(int salvoId, int gateId, EnumScanType scanType) {
		return salvoId + "/" + gateId + "/" + scanType;
	}

	/** @return the grid of a view, null when none was put */
	public synchronized IFrameGrid getGrid(int salvoId, int gateId, EnumScanType scanType) {
		return grids.get(key(salvoId, gateId, scanType));
	}

	/** Puts the grid of a view, replacing the one of the same salvo, gate and scan type. */
	public synchronized void putGrid(int salvoId, int gateId, EnumScanType scanType, IFrameGrid grid) {
		String key = key(salvoId, gateId, scanType);
		grids.put(key, grid);
		gridTypes.put(key, scanType);
	}

	/** @return the grids of the given scan types (all grids when none is given), in the order put */
	public synchronized Collection<IFrameGrid> getAllGrids(EnumScanType... scanTypes) {
		List<EnumScanType> types = Arrays.asList(scanTypes);
		List<IFrameGrid> result = new ArrayList<>();
		for (Map.Entry<String, IFrameGrid> e : grids.entrySet())
			if (types.isEmpty() || types.contains(gridTypes.get(e.getKey()))) result.add(e.getValue());
		return result;
	}

	public synchronized void setFtpData(int salvoId, FTPData data) {
		ftpData.put(salvoId, data);
	}

	public synchronized void setAtfmData(int salvoId, ATFMData data) {
		atfmData.put(salvoId, data);
	}
}
