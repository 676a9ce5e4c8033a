// Stand-in for the 3D scene framework (fr.pelnenia.v3d.scene.piece.states): builds the CAD shapes of specimens; the shape of an extruded profile
// keeps the profile description and the extrusion.
package fr.pelnenia.v3d.scene.piece.states;

import fr.pelnenia.v3d.base.shapecao.IShapeCAO;
import fr.pelnenia.v3d.scene.piece.data.ProfileExtrusion;

public class V3DSpecimenFactory {
	private V3DSpecimenFactory() {
	}

	public static IShapeCAO buildProfileExtrusion(String profileDescription, ProfileExtrusion extrusion) {
		return new IShapeCAO() {
			@Override
			public String toString() {
				return "extrusion of " + profileDescription;
			}
		};
	}
}
