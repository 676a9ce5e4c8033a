// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): a specimen geometry.
package fr.m2m.capture.review.specimen;

public interface IGeometry {

	/** A plate. */
	interface IPlane {
	}

	/** A cylinder. */
	interface ICylinder {
	}

	/** @return the geometry as an assembly, or null */
	IAssembly asAssembly();

	/** @return the geometry as a cylinder, or null */
	ICylinder asCylinder();

	/** @return the geometry as a plane, or null */
	IPlane asPlane();
}
