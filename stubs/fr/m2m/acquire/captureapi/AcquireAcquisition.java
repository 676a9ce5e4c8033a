// Stand-in for the acquisition import library (fr.m2m.acquire): opens an acquisition folder to import it. The
// only format read is the data file of the emulated device (fr.m2m.hal.access.EmuDataFile) found in the
// folder's acq_files; its salvoes are standard salvoes with one recorded gate per data. Other acquisitions
// do not open.
package fr.m2m.acquire.captureapi;

import fr.m2m.capture.review.IAcquisition;
import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gate.IGateRecording;
import fr.m2m.capture.review.platform.EProductType;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.hal.access.EmuDataFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AcquireAcquisition implements IAcquisition {

	private static final String LIB_VERSION = "1.0.0";

	private final EmuDataFile data;

	public AcquireAcquisition(File folder) {
		data = open(folder);
	}

	private static EmuDataFile open(File folder) {
		File[] files = new File(folder, "acq_files").listFiles(File::isFile);
		if (files != null) {
			for (File f : files) {
				try {
					return EmuDataFile.read(f);
				} catch (IOException e) {
					// not a data file of the emulated device
				}
			}
		}
		return null;
	}

	public static String getCurrentLibVersion() {
		return LIB_VERSION;
	}

	/** @return the version of the software that recorded, or null when the folder holds no readable acquisition */
	public static String readAcquireSoftwareVersion(File folder) {
		return open(folder) == null ? null : LIB_VERSION;
	}

	public static String readSoftwareVersion(File folder) {
		return readAcquireSoftwareVersion(folder);
	}

	public boolean isFileOpenSuccessfull() {
		return data != null;
	}

	/** @return the data read (an EmuDataFile), or null */
	public Object getAcquireModel() {
		return data;
	}

	public void close() {
		if (data != null) {
			data.close();
		}
	}

	@Override
	public IHardware getHardware() {
		return new IHardware() {
			@Override
			public EProductType getProductType() {
				return EProductType.GEKKO_64x128;
			}

			@Override
			public String getSerialNumber() {
				return "EMU";
			}
		};
	}

	@Override
	public List<ISalvo> getSalvos() {
		List<ISalvo> result = new ArrayList<>();
		for (int s = 0; data != null && s < data.getSalvoCount(); s++) {
			final int salvoId = s;
			List<IGate> gates = new ArrayList<>();
			for (int dataId : data.getDataIds(salvoId)) {
				gates.add(() -> recording(salvoId, dataId));
			}
			result.add(new ISalvo() {
				@Override
				public ESalvoType type() {
					return ESalvoType.STANDARD;
				}

				@Override
				public IStandardSalvo asStandardSalvo() {
					return () -> gates;
				}

				@Override
				public ITfmSalvo asTfmSalvo() {
					return null;
				}

				@Override
				public IAtfmSalvo asAtfmSalvo() {
					return null;
				}
			});
		}
		return result;
	}

	private IGateRecording recording(int salvoId, int dataId) {
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		for (int f = 0; f < data.getFrameCount(); f++) {
			for (int shot = 0; shot < data.getShotCount(salvoId); shot++) {
				for (float v : data.getSignal(f, salvoId, dataId, shot, 1)) {
					min = Math.min(min, v);
					max = Math.max(max, v);
				}
			}
		}
		final float lo = min > max ? 0 : min;
		final float hi = min > max ? 100 : max;
		class Scale implements IStandardPeakDataAccess, IStandardSignalDataAccess {
			@Override
			public float getMinSignalValue() {
				return lo;
			}

			@Override
			public float getMaxSignalValue() {
				return hi;
			}

			@Override
			public float getRefSignalValue() {
				return hi;
			}
		}
		return new IGateRecording() {
			@Override
			public boolean hasPeak() {
				return false;
			}

			@Override
			public boolean hasSignal() {
				return true;
			}

			@Override
			public IStandardPeakDataAccess createPeakDataAccess() {
				return new Scale();
			}

			@Override
			public IStandardSignalDataAccess createSignalDataAccess(int compressionFactor) {
				return new Scale();
			}
		};
	}
}
