package fr.pelnenia.impact.v3d.vtk;

import fr.pelnenia.myvtk.vtkPanelEx;
import fr.pelnenia.v3d.base.properties.V3DPropertiesWithColor;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.objects.vtk.V3DSphereVTK;

/**
 * Sphere marking a reference (specimen, group, transducer) in the 3D scene; it listens to the panel
 * of the view (to keep a readable size when the camera moves).
 */
public class V3DAdaptiveSphereVTK extends V3DSphereVTK implements vtkPanelEx.vtkPanelListener {

	public V3DAdaptiveSphereVTK(IV3DStateNode<? extends IV3DState> stateNode, V3DPropertiesWithColor properties) {
		super(stateNode, properties);
	}
}
