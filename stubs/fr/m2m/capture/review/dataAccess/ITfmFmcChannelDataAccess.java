// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): amplitude scale of recorded data.
package fr.m2m.capture.review.dataAccess;

public interface ITfmFmcChannelDataAccess {

	float getMinSignalValue();

	float getMaxSignalValue();

	float getRefSignalValue();
}
