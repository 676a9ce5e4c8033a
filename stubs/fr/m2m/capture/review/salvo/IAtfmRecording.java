// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): what was recorded for an adaptive TFM salvo.
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;

public interface IAtfmRecording {

	boolean hasSpecimenImage();

	ITfmImageDataAccess createSpecimenImageDataAccess();
}
