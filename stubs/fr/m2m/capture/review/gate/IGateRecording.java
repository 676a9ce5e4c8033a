// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): what was recorded for a gate.
package fr.m2m.capture.review.gate;

import fr.m2m.capture.review.dataAccess.IStandardPeakDataAccess;
import fr.m2m.capture.review.dataAccess.IStandardSignalDataAccess;

public interface IGateRecording {

	boolean hasPeak();

	boolean hasSignal();

	IStandardPeakDataAccess createPeakDataAccess();

	IStandardSignalDataAccess createSignalDataAccess(int compressionFactor);
}
