// Stand-in for the 3D scene framework (fr.pelnenia.v3d.base.services): an object drawn as surface, wire frame or points.
package fr.pelnenia.v3d.base.services;

public interface IRepresentationModifiable {
	enum Representation {
		SURFACE, WIRE, POINTS
	}

	void setRepresentation(Representation representation);
}
