// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): amplitude scale of recorded data.
package fr.m2m.capture.review.dataAccess;

public interface IStandardSignalDataAccess {

	float getMinSignalValue();

	float getMaxSignalValue();

	float getRefSignalValue();
}
