// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): what was recorded for a TFM salvo.
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;

public interface ITfmRecording {

	boolean hasImage();

	boolean hasFmc();

	ITfmImageDataAccess createImageDataAccess();

	ITfmFmcChannelDataAccess createFmcChannelDataAccess();
}
