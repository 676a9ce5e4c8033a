package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenProfileState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/** State node of the profile of a specimen (extruded 2D profile) in the 3D scene. */
public interface IV3DSpecimenProfileStateNode extends IV3DStateNode<V3DSpecimenProfileState> {
}
