// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): amplitude scale of recorded TFM images.
package fr.m2m.capture.review.dataAccess;

public interface ITfmImageDataAccess {

	float getMinImageValue();

	float getMaxImageValue();

	float getRefImageValue();
}
