// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): two geometries welded together.
package fr.m2m.capture.review.specimen;

public interface IAssembly {

	IGeometry getMainGeometry();

	IGeometry getSecondaryGeometry();
}
