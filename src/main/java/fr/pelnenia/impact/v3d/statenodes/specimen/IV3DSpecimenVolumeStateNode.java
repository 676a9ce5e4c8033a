package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenVolumeState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

/** State node of the volume of a specimen (its geometry and precision) in the 3D scene. */
public interface IV3DSpecimenVolumeStateNode extends IV3DStateNode<V3DSpecimenVolumeState> {
}
