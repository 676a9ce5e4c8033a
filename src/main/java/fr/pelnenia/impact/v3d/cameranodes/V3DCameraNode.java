package fr.pelnenia.impact.v3d.cameranodes;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.geom.Camera3D;

/**
 * Camera of a 3D view (position, focal point, view up, view angle), set by the screen and applied
 * to the view when it changes.
 */
public class V3DCameraNode extends ANode<Camera3D> {

	public V3DCameraNode(Camera3D camera) {
		super(Camera3D.class);
		setValue(camera);
	}
}
