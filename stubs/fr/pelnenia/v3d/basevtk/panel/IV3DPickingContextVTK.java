// Stand-in for the 3D scene framework (fr.pelnenia.v3d.basevtk.panel): tells whether a VTK prop is under the mouse.
package fr.pelnenia.v3d.basevtk.panel;

import vtk.vtkProp;

public interface IV3DPickingContextVTK {
	class PickedState {
		public final boolean isPicked;
		public final double distance;

		public PickedState(boolean isPicked, double distance) {
			this.isPicked = isPicked;
			this.distance = distance;
		}
	}

	PickedState pick(vtkProp prop);
}
