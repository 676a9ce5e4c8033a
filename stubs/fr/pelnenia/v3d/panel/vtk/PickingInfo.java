// Stand-in for the 3D scene framework (fr.pelnenia.v3d.panel.vtk): an object found under the mouse.
package fr.pelnenia.v3d.panel.vtk;

import fr.pelnenia.v3d.base.services.IPickable;
import fr.pelnenia.v3d.panel.PickingPriority;

public class PickingInfo {
	private final IPickable pickable;
	private final PickingPriority priority;
	private final double distance;

	public PickingInfo(IPickable pickable, PickingPriority priority, double distance) {
		this.pickable = pickable;
		this.priority = priority;
		this.distance = distance;
	}
}
