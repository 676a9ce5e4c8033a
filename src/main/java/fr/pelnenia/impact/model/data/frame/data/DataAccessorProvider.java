package fr.pelnenia.impact.model.data.frame.data;

import fr.pelnenia.impact.uimodel.EnumScanType;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * What the acquisition displays read from the frames being received: the last TFM and adaptive
 * TFM images of each salvo and the grids filled for the views (by salvo, gate and scan type).
 * The frame reader stores them as frames come.
 */
public class DataAccessorProvider {

	/** Gives the last TFM image received for each salvo. */
	public interface IFtpDataAccessor {
		/** @return the last image of the salvo, null before the first frame */
		FTPData getFtpData(int salvoId);
	}

	private final Map<Integer, FTPData> ftpData = new HashMap<>();
	private final Map<Integer, ATFMData> atfmData = new HashMap<>();
	private final Map<String, Object> grids = new HashMap<>();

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

	public IFtpDataAccessor getFtpDataAccessor() {
		return ftpDataAccessor;
	}

	public ATFMDataAccessor getAtfmDataAccessor() {
		return atfmDataAccessor;
	}

	/** @return the grid of a view, null when none was stored */
	public synchronized Object getGrid(int salvoId, int gateId, EnumScanType scanType) {
		return grids.get(salvoId + "/" + gateId + "/" + scanType);
	}

	public synchronized void setFtpData(int salvoId, FTPData data) {
		ftpData.put(salvoId, data);
	}

	public synchronized void setAtfmData(int salvoId, ATFMData data) {
		atfmData.put(salvoId, data);
	}

	public synchronized void setGrid(int salvoId, int gateId, EnumScanType scanType, Object grid) {
		grids.put(salvoId + "/" + gateId + "/" + Objects.requireNonNull(scanType), grid);
	}
}
