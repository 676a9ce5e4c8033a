package fr.pelnenia.impact.v3d.datanodes;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.v3d.data.V3DDataImage;

/** Node of a 2D image of data shown in the 3D scene (null while not available). */
public interface IV3DDataImageNode extends IRONode<V3DDataImage> {
}
