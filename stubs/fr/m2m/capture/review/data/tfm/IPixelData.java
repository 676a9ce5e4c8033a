// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): one pixel of a TFM profile.
package fr.m2m.capture.review.data.tfm;

public interface IPixelData {

	float getHorizontalCoord();

	float getVerticalCoord();

	float getValue();
}
