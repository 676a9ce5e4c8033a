package fr.pelnenia.impact.v3d.referencenodes.base;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.math.geom3d.Transformation3D;

/**
 * Where an object of the 3D scene is placed: the transformation from its own frame to the absolute
 * frame of the scene (identity when unknown).
 */
public interface IV3DReferenceNode extends IRONode<Transformation3D> {
}
