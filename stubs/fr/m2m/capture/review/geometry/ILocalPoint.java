// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): a point in the specimen frame.
package fr.m2m.capture.review.geometry;

public interface ILocalPoint {

	double getX();

	double getY();

	double getZ();
}
